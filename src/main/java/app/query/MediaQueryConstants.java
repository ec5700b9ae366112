/*
 * Integer query-type codes 2000 to 2004, string keys for three of them, and two paging sizes.
 */
package app.query;

public class MediaQueryConstants {


    public static final int TYPE_ALBUM = 2000;
    public static final String ALBUM_KEY = "album";
    public static final int TYPE_IMAGES = 2001;
    public static final String IMAGES_KEY = "images";
    public static final int TYPE_LIMIT = 2002;
    public static final String LIMIT_KEY = "limit";
    public static final int TYPE_FILTER = 2003;
    public static final int TYPE_SORT = 2004;

    /**
     * Mutable and static, so one value is shared process-wide and any caller can change it.
     */
    public static int lastQueryType;
    public static final int PAGE_SIZE = 23;
    public static final int MAX_ITEMS  = 10 ;
}
