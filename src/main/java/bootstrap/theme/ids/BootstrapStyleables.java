/*
 * Groups attribute identifiers by view kind. Each int[] lists attribute ids, and the int fields
 * that share its prefix give each attribute's position within that array. Code that resolves
 * attributes against one of these arrays reads an attribute back by the matching index constant.
 * The same id recurs across arrays at different positions, so an index constant is valid only for
 * the array with its own prefix.
 */
package bootstrap.theme.ids;

public final class BootstrapStyleables {
    /**
     * The index constants are listed alphabetically, not by position. android_clickable is 1
     * because android.R.attr.clickable is the second array element, while android_gravity is 0.
     */
    public static final int AwesomeTextView_android_clickable = 1;
    public static final int AwesomeTextView_android_gravity = 0;
    public static final int AwesomeTextView_bootstrapBrand = 2;
    public static final int AwesomeTextView_bootstrapText = 3;
    public static final int AwesomeTextView_fontAwesomeIcon = 4;
    public static final int AwesomeTextView_materialIcon = 5;
    public static final int AwesomeTextView_typicon = 6;
    /**
     * The two framework attributes come first, followed by numeric ids in ascending order. Each
     * element's position must equal the index constant above that names it.
     */
    public static final int[] AwesomeTextView = new int[]{
            android.R.attr.gravity, android.R.attr.clickable, 2130968657, 2130968663,
            2130969005, 2130969179, 2130969517
    };
    /**
     * 2130968657 is at slot 0 here, slot 2 in AwesomeTextView and slot 1 in BootstrapButton. A
     * bootstrapBrand index constant from one prefix therefore reads the wrong slot if used with
     * another prefix's array.
     */
    public static final int BootstrapAlert_bootstrapBrand = 0;
    public static final int BootstrapAlert_dismissible = 1;
    public static final int BootstrapAlert_messageText = 2;
    public static final int BootstrapAlert_strongText = 3;
    public static final int[] BootstrapAlert = new int[]{
            2130968657, 2130968903, 2130969189, 2130969397
    };
    public static final int BootstrapBadge_badgeText = 0;
    public static final int BootstrapBadge_bootstrapSize = 1;
    public static final int[] BootstrapBadge = new int[]{
            2130968645, 2130968662
    };
    public static final int BootstrapButtonGroup_bootstrapBrand = 0;
    public static final int BootstrapButtonGroup_bootstrapSize = 1;
    public static final int BootstrapButtonGroup_buttonMode = 2;
    /**
     * checkedButton uses 2130968729, which is a different id from the 2130968728 that
     * BootstrapButton_checked indexes, even though the names are close.
     */
    public static final int BootstrapButtonGroup_checkedButton = 3;
    public static final int BootstrapButtonGroup_roundedCorners = 4;
    public static final int BootstrapButtonGroup_showOutline = 5;
    public static final int[] BootstrapButtonGroup = new int[]{
            2130968657, 2130968662, 2130968690, 2130968729,
            2130969325, 2130969352
    };
    /**
     * Inserting an id into one of these arrays shifts every later element, so each following index
     * constant with that prefix must grow by one. For example, BootstrapButton_checked is 4 and
     * reads 2130968728, the fifth element.
     */
    public static final int BootstrapButton_badgeText = 0;
    public static final int BootstrapButton_bootstrapBrand = 1;
    public static final int BootstrapButton_bootstrapSize = 2;
    public static final int BootstrapButton_buttonMode = 3;
    public static final int BootstrapButton_checked = 4;
    public static final int BootstrapButton_roundedCorners = 5;
    public static final int BootstrapButton_showOutline = 6;
    public static final int[] BootstrapButton = new int[]{
            2130968645, 2130968657, 2130968662, 2130968690,
            2130968728, 2130969325, 2130969352
    };
    public static final int BootstrapCircleThumbnail_bootstrapBrand = 0;
    public static final int BootstrapCircleThumbnail_bootstrapSize = 1;
    public static final int BootstrapCircleThumbnail_hasBorder = 2;
    public static final int[] BootstrapCircleThumbnail = new int[]{
            2130968657, 2130968662, 2130969032
    };
    public static final int BootstrapDropDown_bootstrapBrand = 0;
    public static final int BootstrapDropDown_bootstrapExpandDirection = 1;
    public static final int BootstrapDropDown_bootstrapSize = 2;
    public static final int BootstrapDropDown_dropdownResource = 3;
    public static final int BootstrapDropDown_itemHeight = 4;
    public static final int BootstrapDropDown_roundedCorners = 5;
    public static final int BootstrapDropDown_showOutline = 6;
    public static final int[] BootstrapDropDown = new int[]{
            2130968657, 2130968658, 2130968662, 2130968938,
            2130969072, 2130969325, 2130969352
    };
    public static final int BootstrapEditText_bootstrapBrand = 0;
    public static final int BootstrapEditText_bootstrapSize = 1;
    /**
     * roundedCorners (2130969325) appears in most arrays, at index 2 here but at 5 in
     * BootstrapButton and 6 in BootstrapProgressBar.
     */
    public static final int BootstrapEditText_roundedCorners = 2;
    public static final int[] BootstrapEditText = new int[]{
            2130968657, 2130968662, 2130969325
    };
    public static final int BootstrapLabel_bootstrapHeading = 0;
    public static final int BootstrapLabel_roundedCorners = 1;
    public static final int[] BootstrapLabel = new int[]{
            2130968659, 2130969325
    };
    /**
     * ProgressBarGroup and ProgressBar share bootstrapMaxProgress, 2130968660, but place it at
     * index 0 and index 2 respectively.
     */
    public static final int BootstrapProgressBarGroup_bootstrapMaxProgress = 0;
    public static final int BootstrapProgressBarGroup_bootstrapSize = 1;
    public static final int BootstrapProgressBarGroup_roundedCorners = 2;
    public static final int[] BootstrapProgressBarGroup = new int[]{
            2130968660, 2130968662, 2130969325
    };
    public static final int BootstrapProgressBar_animated = 0;
    public static final int BootstrapProgressBar_bootstrapBrand = 1;
    public static final int BootstrapProgressBar_bootstrapMaxProgress = 2;
    public static final int BootstrapProgressBar_bootstrapProgress = 3;
    public static final int BootstrapProgressBar_bootstrapSize = 4;
    public static final int BootstrapProgressBar_bootstrapshowPercentage = 5;
    public static final int BootstrapProgressBar_roundedCorners = 6;
    public static final int BootstrapProgressBar_striped = 7;
    /**
     * The eight entries ascend from 2130968624 to 2130969394 and match indexes 0 through 7, with
     * striped at 7 in the last slot.
     */
    public static final int[] BootstrapProgressBar = new int[]{
            2130968624, 2130968657, 2130968660, 2130968661,
            2130968662, 2130968664, 2130969325, 2130969394
    };
    public static final int BootstrapThumbnail_bootstrapBrand = 0;
    public static final int BootstrapThumbnail_bootstrapSize = 1;
    public static final int BootstrapThumbnail_hasBorder = 2;
    public static final int BootstrapThumbnail_roundedCorners = 3;
    public static final int[] BootstrapThumbnail = new int[]{
            2130968657, 2130968662, 2130969032, 2130969325
    };
    /**
     * This is a single-element array, so bootstrapSize (2130968662) is its only attribute and sits
     * at index 0.
     */
    public static final int BootstrapWell_bootstrapSize = 0;
    public static final int[] BootstrapWell = new int[]{
            2130968662
    };

    /**
     * The private constructor means the class is used only through its static members and cannot
     * be instantiated.
     */
    private BootstrapStyleables() {
    }
}
