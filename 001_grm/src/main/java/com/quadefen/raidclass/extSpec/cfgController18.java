/*
 * Holds lengths and offsets that locate a name, logo, vendor name, model and unique id inside a
 * controller buffer, and extracts those items from it. The lengths and offsets are set by field
 * bit through the int setByField overload, while the byte and byte-array overloads pass straight
 * to the superclass. getByField reads them back as Integers. parsingPrivateLogo must run after
 * those values are set, because it uses them to find each item. The extracted strings and id bytes
 * are then read through plain getters, and getMaximumLength reports the stored limits.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.extMath;

public class cfgController18 extends extSpecObject {

    int totalNameLen, maxNameLen, currentNameLen, nameOffset, maxPasswdLen, maxLogoLen,
            logoOffset, maxVNameLen, vNameOffset, maxModelLen, modelOffset, maxIdLen, idOffset;
    String name = null, logo = null, vendor = null, model = null;
    byte uniqueId[];
    /**
     * Field bits for the length and offset values. Ids 1 << 0 and 1 << 1 are left to the
     * superclass.
     */
    static final int FD_TOTAL = 1 << 2;
    static final int FD_MAXNAME = 1 << 3;
    static final int FD_CURRENTNAMELEN = 1 << 4;
    static final int FD_NAMEOFFSET = 1 << 5;
    static final int FD_MAXPASSWDLEN = 1 << 6;
    static final int FD_MAXLOGOLEN = 1 << 7;
    static final int FD_LOGOOFFSET = 1 << 8;
    static final int FD_MAXVNAMELEN = 1 << 9;
    static final int FD_VNAMEOFFSET = 1 << 10;
    static final int FD_MAXMODELLEN = 1 << 11;
    static final int FD_MODELOFFSET = 1 << 12;
    static final int FD_MAXIDLEN = 1 << 13;
    static final int FD_IDOFFSET = 1 << 14;
    /**
     * Every row with a field bit has kind 0, matching the int setter. The two rows starting with 0
     * (0 << n is 0) carry no field bit.
     */
    public static final int[][] pattern = {
        {1 << 0, 1, 0},
        {1 << 1, 1, 0},
        {1 << 2, 0, 0},
        {1 << 3, 0, 0},
        {1 << 4, 0, 0},
        {1 << 5, 0, 0},
        {1 << 6, 0, 0},
        {0 << 3, 2, 0},
        {1 << 7, 0, 0},
        {1 << 8, 0, 0},
        {1 << 9, 0, 0},
        {1 << 10, 0, 0},
        {1 << 11, 0, 0},
        {1 << 12, 0, 0},
        {0 << 12, 2, 0},
        {1 << 13, 0, 0},
        {1 << 14, 0, 0}
};

    // offsets are relative to the data area, which starts 12 bytes into the buffer
    public void parsingPrivateLogo(byte buffer[], int offset, int len) {
        int rc = 0;
        // An item is extracted only when both its offset and its length are nonzero. Otherwise the
        // field keeps its earlier value, which starts out null.
        if (nameOffset != 0 && currentNameLen != 0) {
            // extMath.bound receives the item's start and end offsets together with the caller's
            // offset and len. The item is taken only when it returns true.
            if (extMath.bound(nameOffset, nameOffset + currentNameLen, offset, len)) {
                // The name uses currentNameLen, while logo, vendor and model use their maximum
                // lengths. Any unused bytes past the text are therefore kept in those strings.
                // Bytes are decoded with the platform default charset.
                name = new String(buffer, nameOffset + 12, currentNameLen);
            }
        }
        if (maxLogoLen != 0 && logoOffset != 0) {
            if (extMath.bound(logoOffset, maxLogoLen + logoOffset, offset, len)) {
                logo = new String(buffer, logoOffset + 12, maxLogoLen);
            }
        }
        if (vNameOffset != 0 && maxVNameLen != 0) {
            if (extMath.bound(vNameOffset, vNameOffset + maxVNameLen, offset, len)) {
                vendor = new String(buffer, vNameOffset + 12, maxVNameLen);
            }
        }
        if (modelOffset != 0 && maxModelLen != 0) {
            if (extMath.bound(modelOffset, modelOffset + maxModelLen, offset, len)) {
                model = new String(buffer, modelOffset + 12, maxModelLen);
            }
        }
        if (maxIdLen != 0 && idOffset != 0) {
            if (extMath.bound(idOffset, idOffset + maxIdLen, offset, len)) {
                // A fresh array is allocated on every successful parse, so an array returned
                // earlier by getUniqueId is not overwritten.
                uniqueId = new byte[maxIdLen];
                System.arraycopy(buffer, idOffset + 12,
                        uniqueId, 0, maxIdLen);
            }
        }
    }

    /**
     * Stores each length or offset under its field bit. Any other id goes to the superclass.
     */
    public void setByField(int fieldId, int value) {

        switch (fieldId) {
            case FD_TOTAL:
                totalNameLen = value;
                break;
            case FD_MAXNAME:
                maxNameLen = value;
                break;
            case FD_CURRENTNAMELEN:
                currentNameLen = value;
                break;
            case FD_NAMEOFFSET:
                nameOffset = value;
                break;
            case FD_MAXPASSWDLEN:
                maxPasswdLen = value;
                break;
            case FD_MAXLOGOLEN:
                maxLogoLen = value;
                break;
            case FD_LOGOOFFSET:
                logoOffset = value;
                break;
            case FD_MAXVNAMELEN:
                maxVNameLen = value;
                break;
            case FD_VNAMEOFFSET:
                vNameOffset = value;
                break;
            case FD_MAXMODELLEN:
                maxModelLen = value;
                break;
            case FD_MODELOFFSET:
                modelOffset = value;
                break;
            case FD_MAXIDLEN:
                maxIdLen = value;
                break;
            case FD_IDOFFSET:
                idOffset = value;
                break;
            default:
                super.setByField(fieldId, value);
                break;
        }
    }

    public void setByField(int fieldId, byte value) {
        super.setByField(fieldId, value);
    }

    public void setByField(int fieldId, byte value[]) {
 	super.setByField( fieldId, value);
    }

    /**
     * Returns the length and offset values boxed as Integer. Any other id is answered by the
     * superclass.
     */
    public Object getByField(int fieldId) {

        Object rc = null;
        switch (fieldId) {
            case FD_TOTAL:
                rc = new Integer(totalNameLen);
                break;
            case FD_MAXNAME:
                rc = new Integer(maxNameLen);
                break;
            case FD_CURRENTNAMELEN:
                rc = new Integer(currentNameLen);
                break;
            case FD_NAMEOFFSET:
                rc = new Integer(nameOffset);
                break;
            case FD_MAXPASSWDLEN:
                rc = new Integer(maxPasswdLen);
                break;
            case FD_MAXLOGOLEN:
                rc = new Integer(maxLogoLen);
                break;
            case FD_LOGOOFFSET:
                rc = new Integer(logoOffset);
                break;
            case FD_MAXVNAMELEN:
                rc = new Integer(maxVNameLen);
                break;
            case FD_VNAMEOFFSET:
                rc = new Integer(vNameOffset);
                break;
            case FD_MAXMODELLEN:
                rc = new Integer(maxModelLen);
                break;
            case FD_MODELOFFSET:
                rc = new Integer(modelOffset);
                break;
            case FD_MAXIDLEN:
                rc = new Integer(maxIdLen);
                break;
            case FD_IDOFFSET:
                rc = new Integer(idOffset);
                break;
            default:
                rc = super.getByField(fieldId);
                break;
        }
        return rc;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getModel() {
        return model;
    }

    public String getVendor() {
        return vendor;
    }

    public byte[] getUniqueId() {
        return uniqueId;
    }

    /**
     * Selectors for getMaximumLength.
     */
    public static final int MAX_LEN_NAME = 0;
    public static final int MAX_LEN_PASSWD = 1;
    public static final int MAX_LEN_LOGO = 2;
    public static final int MAX_LEN_ID = 3;
    public static final int MAX_COMBINATION_LEN = 4;

    /**
     * Returns -1 for a kind outside the five constants. MAX_COMBINATION_LEN returns totalNameLen.
     */
    public int getMaximumLength(int kind) {
        int rc = -1;
            switch (kind) {
                case MAX_LEN_NAME: rc = maxNameLen; break;
                case MAX_LEN_PASSWD: rc = maxPasswdLen; break;
                case MAX_LEN_LOGO: rc =  maxLogoLen; break;
                case MAX_LEN_ID: rc = maxIdLen; break;
                case MAX_COMBINATION_LEN: rc = totalNameLen; break;
            }
        return rc;
    }
}
