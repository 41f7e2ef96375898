package com.mitavik.mobile.rtr;

import android.graphics.Point;

/**
 * Data types of data capture: schemes (what a profile captures) and the captured fields.
 */
public final class DataCapture {
    private DataCapture() {
    }

    /**
     * Description of a field of a scheme; components are the parts of a compound field.
     */
    public static final class DataFieldInfo {
        public final String Id;
        public final String Name;
        public final DataFieldInfo[] Components;

        public DataFieldInfo(String id, String name, DataFieldInfo[] components) {
            this.Id = id;
            this.Name = name;
            this.Components = components;
        }
    }

    public static final class DataScheme {
        public final String Id;
        public final String Name;
        public final DataFieldInfo[] Fields;

        public DataScheme(String id, String name, DataFieldInfo[] fields) {
            this.Id = id;
            this.Name = name;
            this.Fields = fields;
        }
    }

    /**
     * A captured field: its text, where it stands on the frame, its parts and its text lines.
     */
    public static final class DataField {
        public final String Id;
        public final String Name;
        public final String Text;
        public final Point[] Quadrangle;
        public final DataField[] Components;
        public final TextCapture.TextLine[] TextLines;

        public DataField(String id, String name, String text, Point[] quadrangle, DataField[] components, TextCapture.TextLine[] textLines) {
            this.Id = id;
            this.Name = name;
            this.Text = text;
            this.Quadrangle = quadrangle;
            this.Components = components;
            this.TextLines = textLines;
        }
    }
}
