/*
 * Has no fields, so an instance carries no data and Gson fills nothing in it.
 */
package com.zalvaNo.main.app.testModule.Model;

import java.io.Serializable;

public class Detail implements Serializable {

}
