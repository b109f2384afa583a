/*
 * Constant groups of integer resource identifiers, one array per group. Callers read an array by
 * position, so inserting or reordering entries shifts the index of every later attribute. final
 * fixes each array reference but not its elements, which any code can overwrite.
 */
package droid.photokeypad.myphotokeyboard;

public final class StyleableIds {
    public static final int[] baseAttrs = new int[] { 16842948, 16842964, 2130968698, 2130968843, 2130969095, 2130969127, 2130969177, 2130969191, 2130969192 };
    public static final int[] contentAttrs = new int[] { 2130968624, 2130968625, 2130968785, 2130968914, 2130968989, 2130968990, 2130969106, 2130969107, 2130969108, 2130969109, 2130969303 };
    public static final int[] pathAttrs = new int[] { 2130968635, 2130968636, 2130968845, 2130968889, 2130968909 };
    public static final int[] itemAttrs = new int[] { 2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811 };
    public static final int[] tabAttrs = new int[] { 2130968834, 2130968835, 2130968836, 2130968837, 2130968838 };
    public static final int[] frameAttrs = new int[] { 16842976, 16843049, 16843685, 2130968795 };
    public static final int[] panelAttrs = new int[] { 2130968578, 2130968890, 2130968896, 2130969039, 2130969222, 2130969231 };
    public static final int[] groupAttrs = new int[] { 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038 };
}
