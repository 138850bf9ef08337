/*
 * Callback type that receives a result string from an operation.
 */
package com.galtedex.call.ui;

public abstract interface ResultCallback
{
  public abstract void onResult(String result);
}
