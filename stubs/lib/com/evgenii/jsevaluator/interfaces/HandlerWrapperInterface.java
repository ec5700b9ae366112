/*
 * Stand-in for com.evgenii.jsevaluator.interfaces.HandlerWrapperInterface (JsEvaluator is not
 * served here): runs work on a chosen thread.
 */
package com.evgenii.jsevaluator.interfaces;

public interface HandlerWrapperInterface {

    void post(Runnable r);
}
