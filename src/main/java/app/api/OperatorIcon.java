/*
 * Links an operator id to its icon's file name on the server and, once downloaded, the bitmap;
 * CryptoUtils looks entries up by id.
 */
package app.api;

/**
 * An operator's icon: its file name on the server and, once loaded, the picture.
 */
public class OperatorIcon {
    public String operatorId;
    public String iconName;
    public android.graphics.Bitmap icon;

    public OperatorIcon(String operatorId, String iconName, android.graphics.Bitmap icon) {
        this.operatorId = operatorId;
        this.iconName = iconName;
        this.icon = icon;
    }
}
