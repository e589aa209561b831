package cn.galrivo.wildflower;

/**
 * Holds ids of integer resources (type byte 0x0b), not the integers themselves.
 */
public final class R$integer {
    public static final int abs__max_action_buttons=0x7f0b0000;
    public static final int default_circle_indicator_orientation=0x7f0b0001;
    public static final int default_title_indicator_footer_indicator_style=0x7f0b0002;
    public static final int default_title_indicator_line_position=0x7f0b0003;
    public static final int default_underline_indicator_fade_delay=0x7f0b0004;
    public static final int default_underline_indicator_fade_length=0x7f0b0005;
    /**
     * This is entry 6. Read the actual count through Resources.getInteger.
     */
    public static final int num_cols=0x7f0b0006;
}
