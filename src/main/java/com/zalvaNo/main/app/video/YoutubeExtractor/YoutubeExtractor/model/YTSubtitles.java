/*
 * Empty model type that declares no fields or methods.
 */
package com.zalvaNo.main.app.video.YoutubeExtractor.YoutubeExtractor.model;

public class YTSubtitles {

}
