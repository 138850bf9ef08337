/*
 * Declares an empty final class with no fields or methods.
 */
package com.galtedex.call.db;

public final class DbConstants {
}
