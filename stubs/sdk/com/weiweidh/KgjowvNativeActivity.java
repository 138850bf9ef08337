// Stand-in for the native offer-list activity of the DianLe (点乐) offer-wall SDK (obfuscated package
// com.weiweidh); the app's offerwall/DianLeNativeView extends it. It lists no offers and grants nothing.
package com.weiweidh;

import android.app.Activity;

public class KgjowvNativeActivity extends Activity {
}
