/*
 * Holds static, ready-made text content and keyboard layout resource ids in public static fields
 * that other code reads directly. No instances or methods are involved. The emoji pictures are
 * kept twice: once as the source array and once as a resizable list. The list is built from the
 * array by the static block when the class first initializes. Three int arrays each list five
 * layout ids in the same suffix order, one array for each of the plain, caps and capson name
 * families.
 */
package droid.photokeypad.myphotokeyboard;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Every member is static, so the class only groups shared data and carries no per-instance state.
 * All fields are public and non-final, so any code may reassign or change them, and every reader
 * sees the same objects.
 */
public class EmojiArtHolder {

    public static String artPictures[] =  new String[] {
            "\n" +
                    "\uD83C\uDF1E\n" +
                    "                  \t\uD83C\uDF88\t\uD83C\uDF88\t\uD83C\uDF88      \t☁\n" +
                    "              \t\uD83C\uDF88\t\uD83C\uDF88\t\uD83C\uDF88\t\uD83C\uDF88\n" +
                    "          \t\uD83C\uDF88\t\uD83C\uDF88\t\uD83C\uDF88\t\uD83C\uDF88\t\uD83C\uDF88\n" +
                    "          \t\uD83C\uDF88\t\uD83C\uDF88\t\uD83C\uDF88\t\uD83C\uDF88\t\uD83C\uDF88\n" +
                    "    \t☁   \t\uD83C\uDF88\t\uD83C\uDF88\t\uD83C\uDF88\t\uD83C\uDF88\n" +
                    "                    \t\uD83C\uDF88\t\uD83C\uDF88\n" +
                    "                        \t\uD83C\uDFAA\n" +
                    "                \t☁\n" +
                    "☁                                     ☁\n" +
                    "\n" +
                    "\uD83C\uDF33\t\uD83C\uDF34\t\uD83C\uDFE1\t⛪\t\uD83C\uDFE2\t\uD83C\uDFE1\t\uD83C\uDF32\t\uD83C\uDF33",

            "\n" +
                    "\uD83C\uDF0C\t\uD83C\uDF0C\t\uD83C\uDF0C\t\uD83C\uDF20\t\uD83C\uDF20\t\uD83C\uDF0C\t\uD83C\uDF0C\t\uD83C\uDF0C\n" +
                    "\uD83C\uDF20\t\uD83C\uDF0C\t\uD83C\uDF19\t\uD83C\uDF0C\t\uD83C\uDF0C\t\uD83C\uDF0C\t\uD83C\uDF0C\t\uD83C\uDF20\n" +
                    "\uD83C\uDF0C\t✨\t\uD83C\uDF0C\t\uD83C\uDF1F\t\uD83C\uDF0C\t✨\t\uD83C\uDF0C\t\uD83C\uDF0C\n" +
                    "\uD83C\uDF20\t\uD83C\uDF0C\t✨\t\uD83C\uDF0C\t✨\t\uD83C\uDF0C\t✨\t\uD83C\uDF20\n" +
                    "\uD83C\uDF20\t\uD83C\uDF1F\t\uD83C\uDF20\t\uD83C\uDF0C\t\uD83C\uDF0C\t\uD83C\uDF20\t✨\t\uD83C\uDF20\n" +
                    "\uD83C\uDF0C\t\uD83C\uDF0C\t✨\t\uD83C\uDF0C\t\uD83C\uDF0C\t✨\t\uD83C\uDF0C\t\uD83C\uDF0C\n" +
                    "\uD83C\uDF0C\t\uD83C\uDF1F\t\uD83C\uDF0C\t✨\t✨\t\uD83C\uDF0C\t\uD83C\uDF1F\t\uD83C\uDF0C\n" +
                    "\uD83C\uDF0C\t\uD83C\uDF34\t\uD83C\uDF33\t\uD83C\uDFE0\t\uD83C\uDFE1\t\uD83C\uDF33\t\uD83C\uDF34\t\uD83C\uDF0C\n" +
                    "\uD83C\uDF0C\t\uD83C\uDF0C\t\uD83D\uDC6B\t\uD83D\uDC6D\t\uD83D\uDC6A\t\uD83D\uDC6C\t\uD83C\uDF0C\t\uD83C\uDF0C\n" +
                    "\uD83C\uDF0C\t\uD83C\uDF0C\t\t\t\t\t\t\t\t\t\t\t\uD83C\uDF0C\n" +
                    "\uD83C\uDF0C\t\uD83C\uDF0C\t\uD83D\uDC83\t\uD83D\uDCA3\t\uD83C\uDFC3\t\uD83C\uDF0C\t\uD83C\uDF0C\t\uD83C\uDF0C",

            "\n" +
                    "◼\t◼\t◼\t\uD83D\uDD3C\t◼\t◼\t◼\n" +
                    "◼\t◼\t↗\t\uD83C\uDD7E\t↖\t◼\t◼\n" +
                    "◼\t↗\t\uD83C\uDD7E\t\uD83C\uDD7E\t\uD83C\uDD7E\t↖\t◼\n" +
                    "◼\t⬆\t\uD83D\uDD3D\t\uD83D\uDD3D\t\uD83D\uDD3D\t⬆\t◼\n" +
                    "◼\t⬆\t⬜\t⬜\t⬜\t⬆\t◼\n" +
                    "◼\t⬆\t⬜\t⚫\t⬜\t⬆\t◼\n" +
                    "◼\t⬆\t⬜\t⬜\t⬜\t⬆\t◼\n" +
                    "◼\t⬆\t⬜\t⚫\t⬜\t⬆\t◼\n" +
                    "◼\t⬆\t⬜\t⬜\t⬜\t⬆\t◼\n" +
                    "◼\t⬆\t⬜\t⚫\t⬜\t⬆\t◼\n" +
                    "◼\t⬆\t⬜\t⬜\t⬜\t⬆\t◼\n" +
                    "◼\t⬆\t\uD83D\uDD3D\t\uD83D\uDD3D\t\uD83D\uDD3D\t⬆\t◼\n" +
                    "◼\t⬆\t\uD83C\uDD7E\t\uD83C\uDD7E\t\uD83C\uDD7E\t⬆\t◼\n" +
                    "↗\t⬆\t\uD83C\uDD7E\t\uD83C\uDD7E\t\uD83C\uDD7E\t⬆\t↗\n" +
                    "\uD83D\uDD3D\t⬆\t\uD83C\uDD7E\t\uD83C\uDD7E\t\uD83C\uDD7E\t⬆\t\uD83D\uDD3D\n" +
                    "\uD83D\uDD3D\t◼\t\uD83D\uDD3D\t\uD83D\uDD3D\t\uD83D\uDD3D\t◼\t\uD83D\uDD3D\n" +
                    "\uD83D\uDD3D\t◼\t\uD83D\uDD25\t\uD83D\uDD25\t\uD83D\uDD25\t◼\t\uD83D\uDD3D\n" +
                    "◼\t\uD83D\uDD25\t\uD83D\uDD25\t\uD83D\uDD25\t\uD83D\uDD25\t\uD83D\uDD25\t◼\n" +
                    "\uD83D\uDD25\t⛅\t\uD83D\uDD25\t⛅\t\uD83D\uDD25\t⛅\t\uD83D\uDD25\n" +
                    "⛅\t☁\t⛅\t☁\t⛅\t☁\t⛅",

            "\n" +
                    "\uD83C\uDF1A\t\uD83C\uDF1A\t\uD83C\uDF1A\t\uD83C\uDF1A\t\uD83C\uDF1A\t\uD83C\uDF1A\t\uD83C\uDF1A\t\uD83C\uDF1A\n" +
                    "\uD83C\uDF1A\t\uD83C\uDF1D\t\uD83C\uDF1A\t\uD83C\uDF1A\t\uD83C\uDF1D\t\uD83C\uDF1A\t\uD83C\uDF1D\t\uD83C\uDF1A\n" +
                    "\uD83C\uDF1A\t\uD83C\uDF1D\t\uD83C\uDF1A\t\uD83C\uDF1A\t\uD83C\uDF1D\t\uD83C\uDF1A\t\uD83C\uDF1D\t\uD83C\uDF1A\n" +
                    "\uD83C\uDF1A\t\uD83C\uDF1D\t\uD83C\uDF1D\t\uD83C\uDF1D\t\uD83C\uDF1D\t\uD83C\uDF1A\t\uD83C\uDF1D\t\uD83C\uDF1A\n" +
                    "\uD83C\uDF1A\t\uD83C\uDF1D\t\uD83C\uDF1A\t\uD83C\uDF1A\t\uD83C\uDF1D\t\uD83C\uDF1A\t\uD83C\uDF1D\t\uD83C\uDF1A\n" +
                    "\uD83C\uDF1A\t\uD83C\uDF1D\t\uD83C\uDF1A\t\uD83C\uDF1A\t\uD83C\uDF1D\t\uD83C\uDF1A\t\uD83C\uDF1D\t\uD83C\uDF1A\n" +
                    "\uD83C\uDF1A\t\uD83C\uDF1A\t\uD83C\uDF1A\t\uD83C\uDF1A\t\uD83C\uDF1A\t\uD83C\uDF1A\t\uD83C\uDF1A\t\uD83C\uDF1A",

            "\n" +
                    "\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83C\uDF82\t\uD83C\uDF82\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83C\uDF82\t\uD83D\uDD39\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83C\uDF82\t\uD83C\uDF82\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83C\uDF67\t\uD83C\uDF67\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83D\uDD39\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83D\uDD39\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83D\uDD39\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83C\uDF67\t\uD83C\uDF67\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\n" +
                    "\uD83D\uDE0A\t\uD83D\uDD39\t\uD83D\uDE0A\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83C\uDF82\t\uD83C\uDF82\t\uD83D\uDD39\n" +
                    "\uD83D\uDE0A\t\uD83D\uDD39\t\uD83D\uDE0A\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83D\uDD39\n" +
                    "\uD83D\uDE0A\t\uD83D\uDE0A\t\uD83D\uDE0A\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83C\uDF82\t\uD83C\uDF82\t\uD83D\uDD39\n" +
                    "\uD83D\uDE0A\t\uD83D\uDD39\t\uD83D\uDE0A\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83C\uDF82\t\uD83D\uDD39\t\uD83D\uDD39\n" +
                    "\uD83D\uDE0A\t\uD83D\uDD39\t\uD83D\uDE0A\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDE0D\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83C\uDF67\t\uD83C\uDF67\t\uD83D\uDD39\n" +
                    "\uD83D\uDE0D\t\uD83D\uDD39\t\uD83D\uDE0D\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83D\uDD39\t\uD83D\uDD39\n" +
                    "\uD83D\uDE0D\t\uD83D\uDD39\t\uD83D\uDE0D\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83D\uDD39\t\uD83D\uDD39\n" +
                    "\uD83D\uDE0D\t\uD83D\uDE0D\t\uD83D\uDE0D\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83D\uDD39\t\uD83D\uDD39\n" +
                    "\uD83D\uDE0D\t\uD83D\uDD39\t\uD83D\uDE0D\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83D\uDD39\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\n" +
                    "\uD83D\uDE0A\t\uD83D\uDE0A\t\uD83D\uDE0A\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83D\uDD39\n" +
                    "\uD83D\uDE0A\t\uD83D\uDD39\t\uD83D\uDE0A\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83D\uDD39\n" +
                    "\uD83D\uDE0A\t\uD83D\uDE0A\t\uD83D\uDE0A\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83C\uDF82\t\uD83C\uDF82\t\uD83D\uDD39\n" +
                    "\uD83D\uDE0A\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83D\uDD39\n" +
                    "\uD83D\uDE0A\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\n" +
                    "\uD83D\uDE0D\t\uD83D\uDE0D\t\uD83D\uDE0D\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83C\uDF67\t\uD83D\uDD39\t\uD83D\uDD39\n" +
                    "\uD83D\uDE0D\t\uD83D\uDD39\t\uD83D\uDE0D\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83D\uDD39\n" +
                    "\uD83D\uDE0D\t\uD83D\uDE0D\t\uD83D\uDE0D\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83D\uDD39\n" +
                    "\uD83D\uDE0D\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83D\uDD39\n" +
                    "\uD83D\uDE0D\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83C\uDF67\t\uD83D\uDD39\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\n" +
                    "\uD83D\uDE0A\t\uD83D\uDD39\t\uD83D\uDE0A\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83D\uDD39\t\uD83D\uDD39\n" +
                    "\uD83D\uDE0A\t\uD83D\uDD39\t\uD83D\uDE0A\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDE0A\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDE0A\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83C\uDF82\t\uD83C\uDF82\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDE0A\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83D\uDD39\t\uD83C\uDF82\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83D\uDD39\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83D\uDD39\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83C\uDF67\t\uD83D\uDD39\t\uD83D\uDD39\n" +
                    "\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39\t\uD83D\uDD39",

            "\n" +
                    "❤\t❤\t❤\t❤\t❤\t❤\t❤\t❤\n" +
                    "❤\t❤\t✉\t✉\t✉\t✉\t❤\t❤\n" +
                    "❤\t✉\t❤\t✉\t✉\t❤\t✉\t❤\n" +
                    "❤\t✉\t✉\t❤\t❤\t✉\t✉\t❤\n" +
                    "❤\t✉\t✉\t✉\t✉\t✉\t✉\t❤\n" +
                    "❤\t❤\t❤\t❤\t❤\t❤\t❤\t❤",

            "\n" +
                    "☁\t☁\t☁\t☁\t☁\t☁\t☁\t☁\n" +
                    "\uD83C\uDF39\t\uD83C\uDF39\t\uD83C\uDF39\t☁\t❤\t☁\t❤\t☁\n" +
                    "☁\t\uD83C\uDF39\t☁\t❤\t❤\t❤\t❤\t❤\n" +
                    "☁\t\uD83C\uDF39\t☁\t☁\t❤\t❤\t❤\t☁\n" +
                    "\uD83C\uDF39\t\uD83C\uDF39\t\uD83C\uDF39\t☁\t☁\t❤\t☁\t☁\n" +
                    "☁\t☁\t☁\t☁\t☁\t☁\t☁\t☁\n" +
                    "☁\t☁\t\uD83C\uDF39\t☁\t☁\t\uD83C\uDF39\t☁\t☁\n" +
                    "☁\t☁\t\uD83C\uDF39\t☁\t☁\t\uD83C\uDF39\t☁\t☁\n" +
                    "☁\t☁\t\uD83C\uDF39\t☁\t☁\t\uD83C\uDF39\t☁\t☁\n" +
                    "☁\t☁\t☁\t\uD83C\uDF39\t\uD83C\uDF39\t☁\t☁\t☁\n" +
                    "☁\t☁\t☁\t☁\t☁\t☁\t☁\t☁",

            "\n" +
                    "❕\t❕\t❕\t\uD83D\uDC24\t\uD83D\uDC24\t\uD83D\uDC24\t❕\t❕\n" +
                    "❕\t❕\t\uD83D\uDC24\t\uD83D\uDC40\t\uD83D\uDC24\t\uD83D\uDC24\t\uD83D\uDC24\t❕\n" +
                    "\uD83C\uDF63\t\uD83C\uDF63\t\uD83D\uDC24\t\uD83D\uDC24\t\uD83D\uDC24\t\uD83D\uDC24\t\uD83D\uDC24\t❕\n" +
                    "\uD83C\uDF63\t\uD83C\uDF63\t\uD83D\uDC24\t\uD83D\uDC24\t\uD83D\uDC24\t\uD83D\uDC24\t\uD83D\uDC24\t❕\n" +
                    "❕\t❕\t❕\t\uD83D\uDC24\t\uD83D\uDC24\t\uD83D\uDC24\t❕\t❕\n" +
                    "❕\t❕\t\uD83D\uDC24\t\uD83D\uDC24\t\uD83D\uDC24\t\uD83D\uDC24\t\uD83D\uDC24\t\uD83D\uDC24\n" +
                    "❕\t\uD83D\uDC24\t\uD83D\uDC24\t\uD83D\uDC24\t\uD83D\uDC24\t\uD83D\uDC24\t\uD83D\uDC24\t\uD83D\uDC24\n" +
                    "\uD83D\uDCA6\t\uD83D\uDC24\t\uD83D\uDC24\t\uD83D\uDC24\t\uD83D\uDC24\t\uD83D\uDC24\t\uD83D\uDC24\t\uD83D\uDCA6\n" +
                    "\uD83D\uDCA6\t\uD83D\uDCA6\t\uD83D\uDCA6\t\uD83D\uDCA6\t\uD83D\uDCA6\t\uD83D\uDCA6\t\uD83D\uDCA6\t\uD83D\uDCA6",

            "\n" +
                    "\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF4A\n" +
                    "\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF4A\t\uD83C\uDF78\n" +
                    "\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF4A\t\uD83C\uDF78\t\uD83C\uDF78\n" +
                    "\uD83C\uDF53\t\uD83C\uDF53\t\uD83C\uDF53\t\uD83C\uDF53\t\uD83C\uDF53\t\uD83C\uDF53\t\uD83C\uDF53\n" +
                    "\uD83C\uDF78\t\uD83C\uDF53\t\uD83C\uDF53\t\uD83C\uDF53\t\uD83C\uDF53\t\uD83C\uDF53\t\uD83C\uDF78\n" +
                    "\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF53\t\uD83C\uDF53\t\uD83C\uDF53\t\uD83C\uDF78\t\uD83C\uDF78\n" +
                    "\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF53\t\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF78\n" +
                    "\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF53\t\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF78\n" +
                    "\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF53\t\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF78\n" +
                    "\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF53\t\uD83C\uDF78\t\uD83C\uDF78\t\uD83C\uDF78\n" +
                    "\uD83C\uDF78\t\uD83C\uDF53\t\uD83C\uDF53\t\uD83C\uDF53\t\uD83C\uDF53\t\uD83C\uDF53\t\uD83C\uDF78\n" +
                    "\uD83D\uDC9A\t\uD83D\uDC9A\t\uD83D\uDC9A\t\uD83D\uDC9A\t\uD83D\uDC9A\t\uD83D\uDC9A\t\uD83D\uDC9A",

            "\n" +
                    "☁\t☁\t☁\t✨\t☁\t☁\t☁\n" +
                    "☁\t☁\t☁\t☔\t☁\t☁\t☁\n" +
                    "☁\t☁\t☔\t☔\t☔\t☁\t☁\n" +
                    "☁\t☔\t☔\t☔\t☔\t☔\t☁\n" +
                    "☔\t☔\t☔\t☔\t☔\t☔\t☔\n" +
                    "\uD83D\uDC33\t\uD83D\uDC33\t\uD83D\uDC33\t\uD83D\uDC33\t\uD83D\uDC33\t\uD83D\uDC33\t\uD83D\uDC33\n" +
                    "☁\t☁\t☁\t☕\t☁\t☁\t☁\n" +
                    "☁\t☁\t☁\t☕\t☁\t☁\t☁\n" +
                    "☁\t☁\t☁\t☕\t☁\t☁\t☁\n" +
                    "☁\t☁\t☁\t☕\t☁\t☕\t☁\n" +
                    "☁\t☁\t☁\t☁\t☕\t☁\t☁\n" +
                    "☁\t☁\t☁\t☁\t☁\t☁\t☁",

            "\n" +
                    "\uD83C\uDF1F\t\uD83C\uDF1F\t✨\t\uD83D\uDCAB\t✨\t✨\t✨\n" +
                    "\uD83C\uDF1F\t\uD83C\uDF1F\t\uD83C\uDF1F\t✨\t✨\t\uD83D\uDCA5\t✨\n" +
                    "\uD83C\uDF1F\t\uD83C\uDF1F\t\uD83C\uDF1F\t✨\t\uD83D\uDE80\t✨\t✨\n" +
                    "☁\t☁\t☁\t\uD83D\uDE80\t☁\t☁\t☁\n" +
                    "☁\t☁\t\uD83D\uDE80\t☁\t☁\t☁\t☁\n" +
                    "☁\t\uD83D\uDE80\t☁\t☁\t☁\t☁\t☁\n" +
                    "\uD83D\uDE80\t\uD83C\uDF34\t\uD83C\uDF33\t\uD83C\uDFE0\t\uD83C\uDFE1\t\uD83C\uDF33\t\uD83C\uDF34\n" +
                    "\uD83D\uDCAC\t\uD83D\uDC6C\t\uD83D\uDC6B\t\uD83D\uDC6B\t\uD83D\uDC6A\t\uD83D\uDCAC\t\uD83D\uDCAC\n" +
                    "\uD83D\uDCAC\t\uD83D\uDEB6\t\uD83D\uDCAC\t\uD83D\uDCAC\t\uD83D\uDCAC\t\uD83D\uDEB4\t\uD83D\uDCAC\n" +
                    "\uD83D\uDCAC\t\uD83D\uDCAC\t\uD83D\uDC83\t\uD83D\uDCA3\t\uD83C\uDFC3\t\uD83D\uDCAC\t\uD83D\uDCAC",

            "\n" +
                    "⚡\t⚡\t⚡\t⚡\t⚡\t⚡\t⚡\t❄\n" +
                    "⚡\t⚡\t⚡\t⚡\t⚡\t⚡\t⚡\t❄\n" +
                    "☕\t☕\t☕\t☕\t☕\t☕\t❄\t❄\n" +
                    "☕\t☕\t☕\t☕\t☕\t☕\t☕\t❄\n" +
                    "☕\t☕\t☕\t☕\t☕\t☕\t❄\t☕\n" +
                    "☕\t☕\t☕\t☕\t☕\t☕\t❄\t☕\n" +
                    "☕\t☕\t☕\t☕\t☕\t☕\t☕\t❄\n" +
                    "☕\t☕\t☕\t☕\t☕\t☕\t❄\t❄\n" +
                    "❄\t☕\t☕\t☕\t☕\t❄\t❄\t❄\n" +
                    "❄\t❄\t☕\t☕\t❄\t❄\t❄\t❄\n" +
                    "❄\t☕\t☕\t☕\t☕\t❄\t❄\t❄",

            "\n" +
                    "⭐\t⭐\t⭐\t⭐\t⭐\t⭐\t⭐\n" +
                    "⭐\t⭐     HAPPY     \t⭐\t⭐\n" +
                    "⭐\t⭐   FATHER'S  \t⭐\t⭐\n" +
                    "⭐\t⭐        DAY       \t⭐\t⭐\n" +
                    "⭐\t⭐\t⭐\t\uD83D\uDC68\t⭐\t⭐\t⭐\n" +
                    "⭐\t\uD83D\uDC66\t⭐\t\uD83D\uDC54\t⭐\t\uD83D\uDC67\t⭐\n" +
                    "⭐\t\uD83D\uDC55\t⭐\t\uD83D\uDC56\t⭐\t\uD83D\uDC57\t⭐\n" +
                    "⭐\t\uD83D\uDC99\t⭐\t\uD83D\uDC9C\t⭐\t\uD83D\uDC9A\t⭐\n" +
                    "⭐\t⭐\t⭐\t⭐\t⭐\t⭐\t⭐",

            "\n" +
                    "⚪\t⚪\t⚪\t\uD83C\uDE34\t\uD83C\uDE34\t⚪\t⚪\t⚪\t⚪\n" +
                    "⚪\t⚪\t\uD83C\uDE34\t\uD83C\uDE34\t\uD83C\uDE34\t\uD83C\uDE34\t\uD83C\uDE34\t\uD83C\uDE34\t⚪\n" +
                    "⚪\t⚪\t\uD83C\uDE51\t\uD83C\uDE51\t✴\t⬛\t✴\t⚪\t⚪\n" +
                    "⚪\t\uD83C\uDE51\t✴\t\uD83C\uDE51\t⬛\t✴\t✴\t⚪\t⚪\n" +
                    "⚪\t\uD83C\uDE51\t✴\t\uD83C\uDE51\t⬛\t✴\t✴\t✴\t⚪\n" +
                    "⚪\t⚪\t\uD83C\uDE51\t✴\t✴\t⬛\t⬛\t⬛\t⚪\n" +
                    "⚪\t⚪\t⚪\t✴\t✴\t✴\t⚪\t⚪\t⚪\n" +
                    "⚪\t⚪\t\uD83C\uDE34\t\u26CE\t\uD83C\uDE34\t\u26CE\t\uD83C\uDE34\t⚪\t⚪\n" +
                    "⚪\t\uD83C\uDE34\t\uD83C\uDE34\t\u26CE\t\uD83C\uDE34\t\u26CE\t\uD83C\uDE34\t\uD83C\uDE34\t⚪\n" +
                    "\uD83C\uDE34\t\uD83C\uDE34\t\uD83C\uDE34\t\u26CE\t\u26CE\t\u26CE\t\uD83C\uDE34\t\uD83C\uDE34\t\uD83C\uDE34\n" +
                    "✴\t\uD83C\uDE34\t\u26CE\t\uD83D\uDEB8\t\u26CE\t\uD83D\uDEB8\t\u26CE\t\uD83C\uDE34\t✴\n" +
                    "✴\t✴\t\u26CE\t\u26CE\t\u26CE\t\u26CE\t\u26CE\t✴\t✴\n" +
                    "✴\t✴\t\u26CE\t\u26CE\t⚪\t\u26CE\t\u26CE\t✴\t✴\n" +
                    "⚪\t⚪\t\u26CE\t\u26CE\t⚪\t\u26CE\t\u26CE\t⚪\t⚪\n" +
                    "⚪\t⚪\t\uD83C\uDE51\t\uD83C\uDE51\t⚪\t\uD83C\uDE51\t\uD83C\uDE51\t⚪\t⚪\n" +
                    "⚪\t⚪\t\uD83C\uDE51\t\uD83C\uDE51\t⚪\t\uD83C\uDE51\t\uD83C\uDE51\t⚪\t⚪\n" +
                    "\uD83C\uDE51\t\uD83C\uDE51\t\uD83C\uDE51\t⚪\t⚪\t⚪\t\uD83C\uDE51\t\uD83C\uDE51\t\uD83C\uDE51\n" +
                    "\uD83C\uDE51\t\uD83C\uDE51\t\uD83C\uDE51\t⚪\t⚪\t⚪\t\uD83C\uDE51\t\uD83C\uDE51\t\uD83C\uDE51",

            "\n" +
                    "\uD83C\uDF43\t\uD83C\uDF43\t\uD83C\uDF43\t\uD83C\uDF43\t\uD83C\uDF43\t\uD83C\uDF43\t\uD83C\uDF43\t\uD83C\uDF43\t\uD83C\uDF43\n" +
                    "\uD83C\uDF3A\t\uD83C\uDF43\t\uD83C\uDF43\t\uD83C\uDF43\t\uD83C\uDF3A\t\uD83C\uDF43\t\uD83C\uDF3A\t\uD83C\uDF3A\t\uD83C\uDF3A\n" +
                    "\uD83C\uDF3A\t\uD83C\uDF3A\t\uD83C\uDF43\t\uD83C\uDF3A\t\uD83C\uDF3A\t\uD83C\uDF43\t\uD83C\uDF3A\t\uD83C\uDF43\t\uD83C\uDF43\n" +
                    "\uD83C\uDF3A\t\uD83C\uDF43\t\uD83C\uDF3A\t\uD83C\uDF43\t\uD83C\uDF3A\t\uD83C\uDF43\t\uD83C\uDF3A\t\uD83C\uDF3A\t\uD83C\uDF43\n" +
                    "\uD83C\uDF3A\t\uD83C\uDF43\t\uD83C\uDF43\t\uD83C\uDF43\t\uD83C\uDF3A\t\uD83C\uDF43\t\uD83C\uDF3A\t\uD83C\uDF43\t\uD83C\uDF43\n" +
                    "\uD83C\uDF3A\t\uD83C\uDF43\t\uD83C\uDF43\t\uD83C\uDF43\t\uD83C\uDF3A\t\uD83C\uDF43\t\uD83C\uDF3A\t\uD83C\uDF3A\t\uD83C\uDF3A\n" +
                    "\uD83C\uDF43\t\uD83C\uDF43\t\uD83C\uDF43\t\uD83C\uDF43\t\uD83C\uDF43\t\uD83C\uDF43\t\uD83C\uDF43\t\uD83C\uDF43\t\uD83C\uDF43",

            "\n" +
                    "☁\t⛅\t☁\t☁\t☁\t☁\n" +
                    "❄\t❄\t\uD83D\uDC51\t❄\t❄\t❄\n" +
                    "❄\t\uD83C\uDF1B\t\uD83D\uDC40\t\uD83C\uDF1C\t❄\t❄\n" +
                    "❄\t✋\t\uD83D\uDEA6\t✊\t\uD83C\uDF39\t❄\n" +
                    "❄\t❄\t\uD83D\uDCDE\t♌\t❄\t❄\n" +
                    "❄\t❄\t\uD83C\uDF30\t❄\t❄\t❄\n" +
                    "...\t\uD83D\uDD34\t➰\t➰\t\uD83D\uDD34...\t\uD83D\uDC00\n" +
                    " GANPATI BAPPA MORYA",

            "\n" +
                    "\uD83C\uDF3B\t\uD83C\uDF3B\t\uD83C\uDF3B\t\uD83C\uDF3B\t\uD83C\uDF3B\t\uD83C\uDF3B\t\uD83C\uDF3B\t\uD83C\uDF3B\n" +
                    "\uD83C\uDF3B\t\uD83D\uDCA2\t\uD83D\uDCA2\t\uD83D\uDCA2\t\uD83D\uDCA2\t\uD83D\uDCA2\t\uD83D\uDCA2\t\uD83C\uDF3B\n" +
                    "\uD83C\uDF3B\t\uD83D\uDCA2\t\uD83D\uDE07\t\uD83D\uDE07\t\uD83D\uDE07\t\uD83D\uDE07\t\uD83D\uDCA2\t\uD83C\uDF3B\n" +
                    "\uD83C\uDF3B\t\uD83D\uDCA2\t\uD83D\uDE07\t\uD83C\uDF1E\t\uD83C\uDF1E\t\uD83D\uDE07\t\uD83D\uDCA2\t\uD83C\uDF3B\n" +
                    "\uD83C\uDF3B\t\uD83D\uDCA2\t\uD83D\uDE07\t\uD83C\uDF1E\t\uD83C\uDF1E\t\uD83D\uDE07\t\uD83D\uDCA2\t\uD83C\uDF3B\n" +
                    "\uD83C\uDF3B\t\uD83D\uDCA2\t\uD83D\uDE07\t\uD83D\uDE07\t\uD83D\uDE07\t\uD83D\uDE07\t\uD83D\uDCA2\t\uD83C\uDF3B\n" +
                    "\uD83C\uDF3B\t\uD83D\uDCA2\t\uD83D\uDCA2\t\uD83D\uDCA2\t\uD83D\uDCA2\t\uD83D\uDCA2\t\uD83D\uDCA2\t\uD83C\uDF3B\n" +
                    "\uD83C\uDF3B\t\uD83C\uDF3B\t\uD83C\uDF3B\t\uD83C\uDF3B\t\uD83C\uDF3B\t\uD83C\uDF3B\t\uD83C\uDF3B\t\uD83C\uDF3B",

            "\n" +
                    "☀\t☁\t☁\t☁\t☁\t☁\n" +
                    "☁\t☁\t\uD83C\uDF88\t\uD83C\uDF88\t☁\t☁\n" +
                    "☁\t\uD83C\uDF88\t\uD83C\uDF88\t\uD83C\uDF88\t\uD83C\uDF88\t☁\n" +
                    "☁\t\uD83C\uDF88\t\uD83C\uDF88\t\uD83C\uDF88\t\uD83C\uDF88\t☁\n" +
                    "☁\t☁\t\uD83C\uDF88\t\uD83C\uDF88\t☁\t☁\n" +
                    "☁\t☁\t☁\t\uD83C\uDF88\t☁\t☁\n" +
                    "☁\t☁\t☁\t☁\t\uD83C\uDF88\t☁\n" +
                    "☁\t☁\t☁\t☁\t☁\t\uD83C\uDF88\n" +
                    "☁\t☁\t☁\t☁\t☁\t☁\t〰\t\uD83C\uDFC3",

            "\n" +
                    "☁\t☁\t\uD83D\uDC93\t\uD83D\uDC93\t☁\t\uD83D\uDC93\t\uD83D\uDC93\t☁\t☁\n" +
                    "☁\t\uD83D\uDC93\t\uD83D\uDC93\t\uD83D\uDC93\t☁\t\uD83D\uDC93\t\uD83D\uDC93\t\uD83D\uDC93\t☁\n" +
                    "\uD83D\uDC93\t\uD83D\uDC93\t\uD83D\uDC25\t\uD83D\uDC93\t\uD83D\uDC93\t\uD83D\uDC93\t\uD83D\uDC1D\t\uD83D\uDC93\t\uD83D\uDC93\n" +
                    "\uD83D\uDC93\t\uD83C\uDF37\t\uD83D\uDC93\t\uD83D\uDC93\t\uD83D\uDC6B\t\uD83D\uDC93\t\uD83D\uDC93\t\uD83C\uDF37\t\uD83D\uDC93\n" +
                    "☁\t\uD83D\uDC93\t\uD83C\uDF39\t\uD83D\uDC93\t\uD83D\uDC91\t\uD83D\uDC93\t\uD83C\uDF39\t\uD83D\uDC93\t☁\n" +
                    "☁\t☁\t\uD83D\uDC93\t\uD83D\uDC8F\t\uD83D\uDC93\t\uD83D\uDE0D\t\uD83D\uDC93\t☁\t☁\n" +
                    "☁\t☁\t☁\t\uD83D\uDC93\t\uD83D\uDC93\t\uD83D\uDC93\t☁\t☁\t☁\n" +
                    "☁\t☁\t☁\t☁\t\uD83D\uDC93\t☁\t☁\t☁\t☁\n" +
                    "☁\t☁\t☁\t☁\t☁\t☁\t☁\t☁\t☁\n" +
                    "                              /\n" +
                    "                            /\n" +
                    "                           (\n" +
                    "                            \\\n" +
                    "                              \\\n" +
                    "                               *\n" +
                    "                                *\n" +
                    "                                 *\n" +
                    "                                \t✨\n" +
                    "                                \t\uD83D\uDCA4\n" +
                    "                                 \t\uD83D\uDE47\n" +
                    "                                 \t\uD83C\uDFBD\n" +
                    "                                 \t\uD83D\uDC56\n" +
                    "                              \uD83D\uDC62\uD83D\uDC62",

            "\n" +
                    "☁\t☁\t⛅\t☁\t⚡\t☁\n" +
                    "\uD83D\uDC93\t\uD83D\uDC93\t\uD83D\uDC93\t\uD83D\uDC93\t\uD83D\uDC93\t\uD83D\uDC93\n" +
                    "\uD83D\uDC9E\t\uD83D\uDC9E\t\uD83D\uDE18\t\uD83D\uDC78\t\uD83D\uDC9E\t\uD83D\uDC9E\n" +
                    "\uD83D\uDC96\t\uD83D\uDC96\t\uD83D\uDC55\t\uD83D\uDC57\t\uD83D\uDC96\t\uD83D\uDC96\n" +
                    "\uD83D\uDC93\t\uD83D\uDC93\t\uD83D\uDC56\t\uD83D\uDC56\t\uD83D\uDC93\t\uD83D\uDC93\n" +
                    "\uD83D\uDC95\t\uD83D\uDC95\t\uD83D\uDC5E\t\uD83D\uDC60\t\uD83D\uDC95\t\uD83D\uDC95\n" +
                    "\uD83D\uDC9B\t\uD83D\uDC99\t\uD83D\uDC9C\t\uD83D\uDC9A\t❤\t\uD83D\uDC97",

            "\n" +
                    "✨\t▫\t▫\t▫\t▫\t▫\t✨\n" +
                    "▫\t\uD83D\uDC4B\t▫\t\uD83D\uDC66\t▫✋\t▫\n" +
                    "▫\t▫\t\uD83D\uDCCF\t\uD83D\uDCB2\t\uD83C\uDFA4\t▫\t▫\n" +
                    "▫\t▫\t▫\t\uD83D\uDC55\t▫\t▫\t▫\n" +
                    "\uD83D\uDD0A\t\uD83C\uDFB6\t▫\t\uD83D\uDC56\t▫\t▫\t▫\n" +
                    "▫\t▫\t▫\t\uD83D\uDC5F\t\uD83D\uDC5F\t▫\t▫",

            "\n" +
                    ".           \uD83C\uDF38        \uD83C\uDF38\n" +
                    "      \uD83C\uDF38   \uD83C\uDF38 \uD83C\uDF38   \uD83C\uDF38\n" +
                    "   \uD83C\uDF38  \uD83D\uDCA9 \uD83C\uDF38\uD83D\uDCA9     \uD83C\uDF38\n" +
                    " \uD83C\uDF38  \uD83D\uDCA9   \uD83C\uDF38   \uD83D\uDCA9   \uD83C\uDF38\n" +
                    "\uD83C\uDF38     \uD83D\uDCA9 \uD83C\uDF38 \uD83D\uDCA9     \uD83C\uDF38\n" +
                    "  \uD83C\uDF38  \uD83C\uDF38  \uD83C\uDF38  \uD83C\uDF38  \uD83C\uDF38\n" +
                    "           \uD83C\uDF38  \uD83C\uDF38  \uD83C\uDF38\n" +
                    "   \uD83C\uDF32\uD83C\uDF32   \uD83C\uDF33   \uD83C\uDF32\uD83C\uDF32\n" +
                    "          \uD83C\uDF32   \uD83C\uDF32   \uD83C\uDF32\n" +
                    "                   \uD83C\uDF33\n" +
                    "  \uD83D\uDC88\uD83D\uDC88\uD83D\uDC88\uD83D\uDC88\uD83D\uDC88\uD83D\uDC88\n" +
                    "     \uD83D\uDC88\uD83D\uDC88\uD83D\uDC88\uD83D\uDC88\uD83D\uDC88\n" +
                    "         \uD83D\uDC88\uD83D\uDC88\uD83D\uDC88\uD83D\uDC88\n" +
                    "            \uD83D\uDC88\uD83D\uDC88\uD83D\uDC88",

            "\n" +
                    "☀\t⛅\t☁\t☁\t☁\t☁\t⛅\n" +
                    "\uD83C\uDF3C\t\uD83C\uDF3B\t\uD83C\uDF3A\t\uD83C\uDF42\t\uD83C\uDF43\t\uD83C\uDF3B\t\uD83C\uDF3C\n" +
                    "\n" +
                    "\uD83C\uDF3A              \uD83C\uDF3A        \uD83C\uDF38\n" +
                    "\uD83C\uDF38              \uD83C\uDF38\n" +
                    "\uD83C\uDF37\t\uD83C\uDF39\t\uD83C\uDF39\t\uD83C\uDF37        \uD83C\uDF39\n" +
                    "\uD83C\uDF40              \uD83C\uDF40        \uD83D\uDC90\n" +
                    "\uD83C\uDF41              \uD83C\uDF41        \uD83C\uDF3B\n" +
                    "\n" +
                    "\uD83C\uDF3C\t\uD83C\uDF3B\t\uD83C\uDF3A\t\uD83C\uDF42\t\uD83C\uDF43\t\uD83C\uDF3B\t\uD83C\uDF3C\n" +
                    "☀\t⛅\t☁\t☁\t☁\t☁\t⛅",

            "\n" +
                    "\uD83C\uDF1F    ❤    \uD83D\uDCA5    \uD83C\uDF40\n" +
                    "     \uD83C\uDF8A     \uD83C\uDF81     \uD83C\uDF89\n" +
                    "  ✨\t\\        |        /  \uD83C\uDF67\n" +
                    "      Happy New Year !\n" +
                    " \uD83D\uDC9C    /        |        \\  \uD83D\uDC8E\n" +
                    "      ☀     \uD83C\uDF3A     \uD83C\uDF19\n" +
                    "\uD83C\uDF1F    \uD83D\uDC83    \uD83D\uDE0B    ❤",

            "\n" +
                    ".☀  ☁☁   \uD83C\uDF88\n" +
                    "☁           \uD83C\uDF88\uD83D\uDC1D\uD83D\uDC1D\n" +
                    "            \uD83C\uDF88      ☁☁☁\n" +
                    "               \uD83C\uDF88     ⚡⚡\n" +
                    "☁☁    \uD83C\uDF88        ☁\n" +
                    "         \uD83C\uDF88    ☁☁     ☁\n" +
                    "            \uD83C\uDF88\n" +
                    "         ♨♨\n" +
                    "         \uD83D\uDC88\uD83D\uDC88\n" +
                    "     \uD83C\uDFE0\uD83C\uDFE0\uD83C\uDFE0\uD83C\uDFE0\uD83C\uDFE0\uD83C\uDFE0\uD83C\uDFE0\n" +
                    "  \uD83C\uDFE0\uD83C\uDFE0\uD83C\uDFE0\uD83C\uDFE0\uD83C\uDFE0\uD83C\uDFE0\uD83C\uDFE0\uD83C\uDFE0\n" +
                    "\uD83C\uDFE0\uD83C\uDFE0\uD83C\uDFE0\uD83C\uDFE0\uD83C\uDFE0\uD83C\uDFE0\uD83C\uDFE0\uD83C\uDFE0\uD83C\uDFE0\n" +
                    "   \uD83C\uDFE0__________________\uD83C\uDFE0\n" +
                    "   \uD83C\uDFE0___________\uD83D\uDCA2\uD83D\uDCA2_\uD83C\uDFE0\n" +
                    "   \uD83C\uDFE0__\uD83D\uDEAA\uD83D\uDEAA__\uD83D\uDCA2\uD83D\uDCA2_\uD83C\uDFE0\n" +
                    "   \uD83C\uDFE0__\uD83D\uDEAA\uD83D\uDEAA__________\uD83C\uDFE0\n" +
                    "   \uD83C\uDFE0__\uD83D\uDEAA\uD83D\uDEAA__________\uD83C\uDFE0\n" +
                    "\uD83C\uDF39\uD83C\uDF39\uD83C\uDF40\uD83C\uDF40\uD83C\uDF38\uD83C\uDF38\uD83C\uDF3A\uD83C\uDF3A\uD83C\uDF43\n" +
                    "\uD83C\uDF3E\uD83C\uDF3E\uD83C\uDF3E\uD83C\uDF3E\uD83C\uDF3E\uD83C\uDF3E\uD83C\uDF3E\uD83C\uDF3E",

            ".\n" +
                    "                   \uD83C\uDF1F\n" +
                    "                   \uD83C\uDF84\n" +
                    "               \uD83C\uDF84\uD83C\uDF84\n" +
                    "            \uD83C\uDF84\uD83C\uDF8A\uD83C\uDF84\n" +
                    "         \uD83C\uDF84\uD83D\uDD35\uD83C\uDF84\uD83C\uDF84\n" +
                    "      \uD83C\uDF84\uD83C\uDF80\uD83C\uDF84\uD83D\uDD3B\uD83C\uDF84\n" +
                    "         \uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\n" +
                    "      \uD83C\uDF84\uD83C\uDF90\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\n" +
                    "   \uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF80\uD83C\uDF84\n" +
                    "\uD83C\uDF84\uD83C\uDF84\uD83C\uDF80\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\n" +
                    "         \uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\n" +
                    "      \uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\n" +
                    "   \uD83C\uDF84\uD83D\uDD34\uD83C\uDF84\uD83C\uDF84\uD83D\uDD34\uD83C\uDF84\n" +
                    "\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\n" +
                    "                \uD83C\uDFEE\uD83C\uDFEE\n" +
                    "                \uD83C\uDFEE\uD83C\uDFEE\n" +
                    "                  Merry \n" +
                    "       ✨ Christmas ✨",

            "\n" +
                    "\uD83C\uDF38\uD83C\uDF38\uD83C\uDF38\uD83C\uDF38\uD83C\uDF38\uD83C\uDF38\uD83C\uDF38\n" +
                    "\uD83C\uDF38\uD83C\uDF3B          \uD83C\uDF3B          \uD83C\uDF38\n" +
                    "\uD83C\uDF38         \uD83C\uDF3B         \uD83C\uDF3B  \uD83C\uDF38\n" +
                    "\uD83C\uDF38       \uD83C\uDF3B       \uD83C\uDF3B      \uD83C\uDF38\n" +
                    "\uD83C\uDF38  \uD83C\uDF3B\uD83C\uDF30\uD83C\uDF30\uD83C\uDF30      \uD83C\uDF38\n" +
                    "\uD83C\uDF38    \uD83C\uDF30\uD83C\uDF30\uD83C\uDF30\uD83C\uDF30    \uD83C\uDF38\n" +
                    "\uD83C\uDF38  \uD83C\uDF3B\uD83C\uDF30\uD83C\uDF30\uD83C\uDF30      \uD83C\uDF38\n" +
                    "\uD83C\uDF38            \uD83C\uDF35      \uD83C\uDF3B  \uD83C\uDF38\n" +
                    "\uD83C\uDF38 \uD83C\uDF3B    \uD83C\uDF35       \uD83C\uDF3B  \uD83C\uDF38\n" +
                    "\uD83C\uDF38            \uD83C\uDF35    \uD83C\uDF3B    \uD83C\uDF38\n" +
                    "\uD83C\uDF38            \uD83C\uDF35              \uD83C\uDF38\n" +
                    "\uD83C\uDF38\uD83C\uDF43      \uD83C\uDF35      \uD83C\uDF43   \uD83C\uDF38\n" +
                    "\uD83C\uDF38   \uD83C\uDF43   \uD83C\uDF35     \uD83C\uDF43    \uD83C\uDF38\n" +
                    "\uD83C\uDF38      \uD83C\uDF43\uD83C\uDF35\uD83C\uDF43         \uD83C\uDF38\n" +
                    "\uD83C\uDF38             \uD83C\uDF35              \uD83C\uDF38\n" +
                    "\uD83C\uDF38             \uD83C\uDF35              \uD83C\uDF38\n" +
                    "\uD83C\uDF38       Wishing You     \uD83C\uDF38\n" +
                    "\uD83C\uDF38  Merry Christmas ! \uD83C\uDF38\n" +
                    "\uD83C\uDF38\uD83C\uDF38\uD83C\uDF38\uD83C\uDF38\uD83C\uDF38\uD83C\uDF38\uD83C\uDF38",

            "\n" +
                    "★Fill your life with happiness,★\n" +
                    "★   cheer, joy and prosperity  ★\n" +
                    "★       for the whole year        ★\n" +
                    "★.......O.......O.......O.......O.......★\n" +
                    "_♥$$$$$$$$$♥\n" +
                    "_♥____________♥\n" +
                    "_♥____________♥\n" +
                    "_♥____________♥\n" +
                    "_♥$$$$$$$$$♥\n" +
                    "_♥$$$$$$$$$♥\n" +
                    "__♥$$$$$$$♥\n" +
                    "___♥$$$$$♥\n" +
                    "____♥$$$♥\n" +
                    "_____♥$♥\n" +
                    "_______♥\n" +
                    "_______♥\n" +
                    "_______♥\n" +
                    "_______♥\n" +
                    "_______♥\n" +
                    "_____♥$♥\n" +
                    "___♥$♥$♥\n" +
                    "┊┊┈HAPPY┈NEW┈YEAR┈┊┊\n" +
                    "★██▓▒░ ★░▒▓██ ★\n" +
                    "❤((_,»*¯*♥*¯*«,_))❤",

            ".\n" +
                    "                  ☁☁\n" +
                    "                  ☁☁\n" +
                    "            ❤❤❤❤\n" +
                    "      ❤❤❤❤❤❤\n" +
                    "❤❤❤❤❤❤❤❤\n" +
                    "❤❤❤❤❤❤❤❤\n" +
                    "☁☁☁☁☁☁☁☁\n" +
                    "   \uD83D\uDC42\uD83D\uDC40\uD83D\uDE4C\uD83D\uDE4C\uD83D\uDE4C\uD83D\uDC40\uD83D\uDC42\n" +
                    "      \uD83D\uDE4C\uD83D\uDE4C\uD83D\uDC43\uD83D\uDC43\uD83D\uDE4C\uD83D\uDE4C\n" +
                    "      ☁☁\uD83D\uDC43\uD83D\uDC43☁☁\n" +
                    "      ☁\uD83D\uDC44☁☁\uD83D\uDC44☁\n" +
                    "          ☁\uD83D\uDC44\uD83D\uDC44\uD83D\uDC44☁\n" +
                    "            ☁☁☁☁\n" +
                    "               ☁☁☁",

            "\n" +
                    "✨\uD83C\uDF89✨\uD83C\uDF89✨\uD83C\uDF89✨\uD83C\uDF89✨\n" +
                    "\uD83C\uDF89\uD83C\uDF37\uD83D\uDC90\uD83C\uDF37\uD83D\uDC90\uD83C\uDF37\uD83D\uDC90\uD83C\uDF37\uD83C\uDF89\n" +
                    "✨\uD83D\uDC90\uD83C\uDF81\uD83C\uDF82\uD83C\uDF81\uD83C\uDF82\uD83C\uDF81\uD83D\uDC90✨\n" +
                    "\uD83C\uDF89\uD83C\uDF37\uD83C\uDF82\uD83C\uDF1F\uD83D\uDC97\uD83C\uDF1F\uD83C\uDF82\uD83C\uDF37\uD83C\uDF89\n" +
                    "✨\uD83D\uDC90\uD83C\uDF81\uD83D\uDC97\uD83C\uDF85\uD83D\uDC97\uD83C\uDF81\uD83D\uDC90✨\n" +
                    "\uD83C\uDF89\uD83C\uDF37\uD83C\uDF82\uD83C\uDF1F\uD83D\uDC97\uD83C\uDF1F\uD83C\uDF82\uD83C\uDF37\uD83C\uDF89\n" +
                    "✨\uD83D\uDC90\uD83C\uDF81\uD83C\uDF82\uD83C\uDF81\uD83C\uDF82\uD83C\uDF81\uD83D\uDC90✨\n" +
                    "\uD83C\uDF89\uD83C\uDF37\uD83D\uDC90\uD83C\uDF37\uD83D\uDC90\uD83C\uDF37\uD83D\uDC90\uD83C\uDF37\uD83C\uDF89\n" +
                    "✨\uD83C\uDF89✨\uD83C\uDF89✨\uD83C\uDF89✨\uD83C\uDF89✨",

            "\n" +
                    "\uD83D\uDC12\uD83D\uDC12\uD83D\uDC12\uD83D\uDC12\uD83D\uDC12\uD83D\uDC12\uD83D\uDC12\n" +
                    "Happy  \uD83C\uDF86\n" +
                    "                New      \uD83C\uDF1F\n" +
                    "    ✨                    Year\n" +
                    "\uD83D\uDC12\uD83D\uDC12\uD83D\uDC12\uD83D\uDC12\uD83D\uDC12\uD83D\uDC12\uD83D\uDC12\n" +
                    "       Year of monkey",

            ".\n" +
                    "                           \uD83C\uDF1F\n" +
                    "                    ◢\uD83D\uDD34\uD83D\uDD34◣\n" +
                    "                ◢ \uD83D\uDD34\uD83D\uDD34\uD83D\uDD34 \uD83D\uDD34◣\n" +
                    "      {~~~~~~~~~~~~~~~~}\n" +
                    "       |        \uD83D\uDC40              \uD83D\uDC40         |\n" +
                    "        (   ◟☁☁\uD83D\uDC43☁☁◞   )\n" +
                    "         (☁☁☁☁☁☁)\n" +
                    "            (☁☁\uD83D\uDC44☁☁)\n" +
                    "   \uD83C\uDF84        ☁☁☁            \uD83C\uDF84\n" +
                    "\uD83C\uDF84\uD83C\uDF84         \uD83C\uDF81\uD83C\uDF81       \uD83C\uDF84\uD83C\uDF84",

            "\n" +
                    ".             ➰➰\n" +
                    "✨✨\uD83D\uDD14\uD83D\uDD14✨✨\n" +
                    "✨✨\uD83D\uDD14\uD83D\uDD14✨✨\n" +
                    "✨✨\uD83D\uDD14\uD83D\uDD14✨✨\n" +
                    "✨\uD83D\uDD14\uD83D\uDD14\uD83D\uDD14\uD83D\uDD14✨\n" +
                    "\uD83D\uDD14\uD83D\uDD14\uD83D\uDD14\uD83D\uDD14\uD83D\uDD14\uD83D\uDD14\n" +
                    "✨✨\uD83D\uDD14\uD83D\uDD14✨✨",

            "\n" +
                    "\u259B\u2580\u2580\u2580\u2580\u2580\u2580\u2580\u2580\u2580\u2580\u2580\u2580\u259C\n" +
                    "▌ \uD83D\uDC4D     BEST OF         \uD83D\uDC4D ▌\n" +
                    "▌        LUCK \uD83C\uDF40 FOR          ▌\n" +
                    "▌❗    2⃣0⃣1⃣6⃣    ❗▌\n" +
                    "▌ \uD83D\uDE01         HAPPY        \uD83D\uDE0A ▌\n" +
                    "▌ \uD83D\uDD38     \uD83C\uDD95  YEAR       \uD83D\uDD39 ▌\n" +
                    "▌ ✨    TO  ❤  YOU   ✨ ▌\n" +
                    " \u2599\u2584\u2584\u2584\u2584\u2584\u2584\u2584\u2584\u2584\u2584\u2584\u2584\u259F",

            "\n" +
                    "\uD83C\uDF86\uD83C\uDF86\uD83C\uDF86\uD83C\uDF84\uD83C\uDF86\uD83C\uDF86\uD83C\uDF86\n" +
                    "\uD83C\uDF86\uD83C\uDF86   \uD83C\uDF84 \uD83C\uDF84   \uD83C\uDF86\uD83C\uDF86\n" +
                    "\uD83C\uDF86\uD83C\uDF86\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF86\uD83C\uDF86\n" +
                    "\uD83C\uDF86   \uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84   \uD83C\uDF86\n" +
                    "\uD83C\uDF86\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF86\n" +
                    "\uD83C\uDF86\uD83C\uDF86\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF86\uD83C\uDF86\n" +
                    "\uD83C\uDF86   \uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84   \uD83C\uDF86\n" +
                    "\uD83C\uDF86\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF86\n" +
                    "\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\n" +
                    "\uD83C\uDF86\uD83C\uDF86   \uD83D\uDD14 \uD83D\uDD14   \uD83C\uDF86\uD83C\uDF86\n" +
                    "\uD83C\uDF86\uD83C\uDF86   \uD83D\uDD14 \uD83D\uDD14   \uD83C\uDF86\uD83C\uDF86",

            "\n" +
                    "˛.°★。˛ °.★*\uD83C\uDF20* *★* *˛.\n" +
                    "\uD83C\uDF19     ❄     ☁☁ \uD83D\uDC1D\n" +
                    "˛ °_██_*❄。 * ./ \\ .˛* .˛❄*.\n" +
                    "˛. (´•̮•)*˛    ❄*/.♫.♫\\*˛.*\n" +
                    ".°( . • . ) ❄˛°./• '♫ ' •\\.˛*\n" +
                    "*(...'•'.. ) \uD83C\uDFC3*˛╬╬╬╬╬˛°.\n" +
                    "¯˜\"*°••°*\"˜¯`´¯˜\"*°••°*\"˜¯`\n" +
                    "wish you, your family and friends ★Happy New Year★.May peace, happiness , success & togetherness surround you & your loved ones the whole year long.",

            ".\n" +
                    "                 _\n" +
                    "             __/\\/,\\__ \n" +
                    "             \\_\\_\\_/_/\n" +
                    "            <__=(_)=__>\n" +
                    "             \\_/\\_\\`_/\n" +
                    "              / /\\ \\\n" +
                    "             /_/| \\ \\  \n" +
                    "             (U)| |\\ \\\n" +
                    "            .-\"-. | (U)\n" +
                    "           /     \\ .-\"-.\n" +
                    "          ;=      ;     \\\n" +
                    "          |=     _|=     ;\n" +
                    "         (_________)    _|\n" +
                    "          `----()-`_______)\n" +
                    "            |=    `--()--`\n" +
                    "           (_________)\n" +
                    "            `--()---`",

            ".\n" +
                    "      _/\\_      __/\\__\n" +
                    "      )     (_    _) .' (\n" +
                    "      `)   '.(   ) .'  (`\n" +
                    "       `-._\\( )/__(~`\n" +
                    "             () ()\n" +
                    "           / | `\\\n" +
                    "           )  :  (\n" +
                    "           `) _ /`",

            ".\n" +
                    "           .  ::  .\n" +
                    "        .: `      ` :.\n" +
                    "       ..            ..\n" +
                    "       ..     )\\     ..\n" +
                    "       ..    (  )    ..\n" +
                    "         : . _\\/_ . :\n" +
                    "           `()()()`\n" +
                    "            ||'`'  |\n" +
                    "            ||     |\n" +
                    "            || H |   .::\n" +
                    "            || O |   `` ::\n" +
                    "            || L |       ::\n" +
                    " ...        || Y |       ::\n" +
                    ":   ':::.   ||     |  ....::\"\n" +
                    "      ``:::::::::::::\".``\n" +
                    "          :::::::::::`\n" +
                    "      MERRY X-MAS",

            ".\n" +
                    "          _..._\n" +
                    "         /\\_|_/.\n" +
                    "        |-(`  \\/\\\n" +
                    "        '/_>   \\/\\\n" +
                    "              _ \\/\\    _\n" +
                    "            /'-:_\\/\\ _:-'\\\n" +
                    "           |  '=_/``\\_='  |\n" +
                    "           |  .= \\__/ =.  |\n" +
                    "            \\_.-'/;|\\'-._/\n" +
                    "                 |'||\\/\\\n" +
                    "                 / || \\/\\\n" +
                    "                |_/ |  \\/\\\n" +
                    "                   \\_\\  \\/\\\n" +
                    "                          \\/",
    };

    /**
     * Resizable copy of artPictures, filled once in the static block below. Until that block has
     * run, the field is null.
     */
    public static ArrayList<String> artList;

    static {
        // Static initializers run in textual order, so this copy only sees the pictures because
        // artPictures is declared and filled above. Reading artPictures by simple name before its
        // declaration would not compile, because Java treats it as an illegal forward reference.
        // The ArrayList constructor copies the elements of the fixed-size Arrays.asList view into
        // its own storage. Because of that, adding to or removing from artList leaves artPictures
        // unchanged. Later element replacements in artPictures are also not seen here, though both
        // hold the same String objects, which cannot change.
        artList = new ArrayList<String>(Arrays.asList(artPictures));
    }
    
    /**
     * Five int ids, each read from an R.xml field when the class initializes. The order, by name
     * suffix, is default, 3key, gap, right, left. The two arrays below follow the same order with
     * caps_ and capson_ prefixes, so position i names the same variant in all three. If one array
     * gains or loses an entry without the others, their lengths differ, and an index valid for one
     * can throw ArrayIndexOutOfBoundsException on another.
     */
    public static int [] qwertyLayouts = new int[] {
        R.xml.eng_default_querty_email,
        R.xml.eng_default_querty3key_email,
        R.xml.eng_gap_default_querty_email,
        R.xml.eng_right_default_querty_email,
        R.xml.eng_left_default_querty_email,
    };
    
    /**
     * The same five variants in the same order as qwertyLayouts, but with the caps_ prefixed ids.
     * For example, index 2 here is the gap entry, matching index 2 in qwertyLayouts and in
     * capsOnQwertyLayouts.
     */
    public static int [] capsQwertyLayouts = new int[] {
        R.xml.caps_eng_default_querty_email,
        R.xml.caps_eng_default_querty3key_email,
        R.xml.caps_eng_gap_default_querty_email,
        R.xml.caps_eng_right_default_querty_email,
        R.xml.caps_eng_left_default_querty_email,
    };
    
    /**
     * The same five variants in the same order again, with the capson_ prefixed ids. Keep this
     * array the same length and order as the two above when a variant is added or removed.
     */
    public static int [] capsOnQwertyLayouts = new int[] {
        R.xml.capson_eng_default_querty_email,
        R.xml.capson_eng_default_querty3key_email,
        R.xml.capson_eng_gap_default_querty_email,
        R.xml.capson_eng_right_default_querty_email,
        R.xml.capson_eng_left_default_querty_email,
    };
    
}
