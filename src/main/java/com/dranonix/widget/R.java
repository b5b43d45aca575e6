package com.dranonix.widget;

public final class R {

	public static final class attr {
		
        public static final int alphaEnable = 0x7f040028;

        public static final int lineColor = 0x7f040134;

        public static final int lineMaxHeight = 0x7f040137;

        public static final int lineMidHeight = 0x7f040138;

        public static final int lineMinHeight = 0x7f040139;

        public static final int lineSpaceWidth = 0x7f04013a;

        public static final int lineWidth = 0x7f04013b;

        public static final int maxValue = 0x7f04014c;

        public static final int minValue = 0x7f04014f;

        public static final int perValue = 0x7f04017f;

        public static final int pointer_circle_radius = 0x7f040180;

        public static final int pointer_color = 0x7f040181;

        public static final int pointer_line_width = 0x7f040182;

        public static final int selectorValue = 0x7f0401b8;

        public static final int textColor = 0x7f0401f0;

        public static final int textMarginBottom = 0x7f0401f4;

        public static final int textSize = 0x7f0401f5;

        public static final int value_unit = 0x7f040217;
	}

	public static final class string {

		public static final int app_name = 0x7f0e0028;
	}

    public static final class styleable {

        public static final int[] RulerView = {
                0x7f040028, 0x7f040134, 0x7f040137, 0x7f040138,
                0x7f040139, 0x7f04013a, 0x7f04013b, 0x7f04014c,
                0x7f04014f, 0x7f04017f, 0x7f040180, 0x7f040181,
                0x7f040182, 0x7f0401b8, 0x7f0401f0, 0x7f0401f4,
                0x7f0401f5, 0x7f040217
        };

        public static final int RulerView_alphaEnable = 0;

        public static final int RulerView_lineColor = 1;

        public static final int RulerView_lineMaxHeight = 2;

        public static final int RulerView_lineMidHeight = 3;

        public static final int RulerView_lineMinHeight = 4;

        public static final int RulerView_lineSpaceWidth = 5;

        public static final int RulerView_lineWidth = 6;

        public static final int RulerView_maxValue = 7;

        public static final int RulerView_minValue = 8;

        public static final int RulerView_perValue = 9;

        public static final int RulerView_pointer_circle_radius = 10;

        public static final int RulerView_pointer_color = 11;

        public static final int RulerView_pointer_line_width = 12;

        public static final int RulerView_selectorValue = 13;

        public static final int RulerView_textColor = 14;

        public static final int RulerView_textMarginBottom = 15;

        public static final int RulerView_textSize = 16;

        public static final int RulerView_value_unit = 17;
    }
}
