package app.video.youtube.extractor;

/**
 * The stream links of a YouTube page could not be read.
 */
public class ExtractionException extends Exception {

    /**
     * Carries only a message. No cause is attached.
     */
    public ExtractionException(String message) {
        super(message);
    }
}
