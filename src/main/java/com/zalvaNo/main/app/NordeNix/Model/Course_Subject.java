/*
 * A Serializable type with no fields or methods, so it carries no data.
 */
package com.zalvaNo.main.app.NordeNix.Model;

import java.io.Serializable;

public class Course_Subject implements Serializable {

}
