package com.zalvaNo.main.app.Model.Courses.quiz;

import java.io.Serializable;

public class ResultTestSeries implements Serializable {

}
