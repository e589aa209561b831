package cn.galrivo.wildflower;

/**
 * Menu resource ids use type byte 0x0e. They are for a MenuInflater, not for layout or view
 * lookups.
 */
public final class R$menu {
    public static final int add_images=0x7f0e0000;
    public static final int edit_images=0x7f0e0001;
    public static final int image_pager=0x7f0e0002;
    public static final int main=0x7f0e0003;
    public static final int share_action_provider=0x7f0e0004;
    public static final int sns_image_pager=0x7f0e0005;
}
