package app.res.styleable;

import com.fennotro.quick_payee.R;

/**
 * The attributes of DottedLine (res/values/attrs.xml), in the index order it reads them:
 * 0 dotColor, 1 dotRadius, 2 minimumDotGap, 3 orientation.
 */
public class DottedLineAttrs {
    public static final int[] attrs = R.styleable.DottedLine;
}
