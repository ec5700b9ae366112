/*
 * Stand-in for com.evgenii.jsevaluator.interfaces.CallJavaResultInterface (JsEvaluator is not
 * served here): where a JavaScript result is handed back to Java.
 */
package com.evgenii.jsevaluator.interfaces;

public interface CallJavaResultInterface {

    void jsCallFinished(String value);
}
