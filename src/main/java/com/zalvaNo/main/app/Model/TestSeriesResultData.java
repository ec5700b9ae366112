/*
 * Declares no fields or methods; it only marks its type as Serializable.
 */
package com.zalvaNo.main.app.Model;

import java.io.Serializable;

public class TestSeriesResultData implements Serializable {

}
