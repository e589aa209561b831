package cn.galrivo.wildflower.processbutton.iml;

/**
 * How ActionProcessButton shows a running operation: a bar filled to the progress, or a bar
 * sweeping back and forth while the end is unknown.
 */
public enum Mode {
    PROGRESS, ENDLESS
}
