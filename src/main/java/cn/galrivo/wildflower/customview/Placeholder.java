/*
 * Empty class with no fields or methods.
 */
package cn.galrivo.wildflower.customview;

class Placeholder {
}
