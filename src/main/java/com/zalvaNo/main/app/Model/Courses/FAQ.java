package com.zalvaNo.main.app.Model.Courses;

import java.io.Serializable;

public class FAQ implements Serializable {

}
