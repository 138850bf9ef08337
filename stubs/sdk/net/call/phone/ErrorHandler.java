// Stand-in for a callback marker interface of the Midi (米迪) offer-wall SDK (obfuscated package
// net.call.phone). The app declares no methods of it, so it has none; the stand-in SDK never calls back.
package net.call.phone;

public interface ErrorHandler {
}
