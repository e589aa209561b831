package cn.galrivo.wildflower.processbutton.iml;

/**
 * The same choice as Mode, under the name the share screen uses.
 */
public enum ProgressMode {
    PROGRESS, ENDLESS
}
