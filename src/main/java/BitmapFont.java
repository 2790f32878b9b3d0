/*
 * Draws text from a font sheet image laid out in fixed-pitch cells, one row each for capitals,
 * lowercase letters, digits and other symbols. The constructor records where each class starts in
 * the chars table. drawString measures the string and shifts it for the anchor, then draws each
 * glyph found through indexOf by clipping to its cell and offsetting the sheet.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {

    private Image fontSheet;
    private byte chars[];
    private byte charW[];
    /**
     * Indices in chars of the first capital, lowercase letter and digit, then the index where the
     * symbol scan starts.
     */
    private byte offsets[] = {-1, -1, -1, -1};
    private byte charH;
    private byte gap;
    private int refWidth;
    private int refHeight;
    private int charWidth;
    
    // row of the font sheet for the character being drawn
    private int offset = 0;
    
    public BitmapFont(String name, byte height, byte subHeight, byte chars[], byte widths[], int bounds[], int consecutive[], byte special, byte subGap, int width, int height2, int charWidth) {
        this.chars = chars;
        charH = height;
        charW = widths;
        gap = subGap;
        refWidth = width;
        refHeight = height2;
        this.charWidth = charWidth;
        offsets[3] = special;
        // Each class is taken as a contiguous run, so after its first character the loop skips the
        // rest of that class.
        for (byte c = 0; c < chars.length; c++) {
            if (chars[c] == 'A') {
                offsets[0] = c;
                c += 25;
            } else if (chars[c] == 'a') {
                offsets[1] = c;
                c += 25;
            } else if (chars[c] == '0') {
                offsets[2] = c;
                c += 9;
            }
        }
        try {
            fontSheet = Image.createImage(name);
        } catch (Exception e) {
        }
     }
    
    public final void drawString(Graphics graphics, String str, int x, int y, int anchor) {
        // Total advance is 4 pixels per unknown character, else its width plus gap; widths 5 and 6
        // with gap 1 give 13, so HCENTER moves x left by 6.
        int len = 0;
        for (int c = 0; c < str.length(); c++) {
            int i = indexOf(str.charAt(c));
            len += i == -1 ? 4 : charW[i] + gap;
        }
        if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
            x -= len / 2;
        } else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
            x -= len;
        }
        if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
            y -= charH / 2;
        } else if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
            y -= charH;
        }
        for (int pX = x, c = 0; c < str.length(); c++) {
            int j = indexOf(str.charAt(c));
            int tx;
            char character = str.charAt(c);
            // The column is j minus a fixed base (0, 26, 52, 62), which lands on the right cell
            // only when chars holds 26 capitals, 26 lowercase letters, 10 digits, then symbols, in
            // that order.
            if (character >= 'A' && character <= 'Z') {
                offset = 0;
                tx = j;
            } else if (character >= 'a' && character <= 'z') {
                offset = 1;
                tx = j - 26;
            } else if (character >= '0' && character <= '9') {
                offset = 2;
                tx = j - 52;
            } else {
                offset = 3;
                tx = j - 62;
            }
            if (j != -1) {
               graphics.setClip(pX, y, charW[j], charH);
               // Shifting the sheet left tx cells and up offset rows puts the wanted cell under
               // the clip; 'c' at index 28 is column 2, row 1.
               graphics.drawImage(fontSheet, pX - tx * charWidth, y - offset * charH,
                                  Graphics.LEFT | Graphics.TOP);
               pX += charW[j] + gap;
            } else {
               pX += 4;
            }
        }
        graphics.setClip(0, 0, refWidth, refHeight);
    }

    private int indexOf(char character) {
        if (character >= 'A' && character <= 'Z') {
            return offsets[0] + character - 65;
        }
        if (character >= 'a' && character <= 'z') {
            return offsets[1] + character - 97;
        }
        if (character >= '0' && character <= '9') {
            return offsets[2] + character - 48;
        }
        // Symbols are found by a linear scan from offsets[3], comparing against the char cut to a
        // byte.
        if (offsets[3] >= 0 && offsets[3] < chars.length) {
            int indexOf;
            for (indexOf = offsets[3]; indexOf < chars.length && chars[indexOf] != (byte) character; indexOf++) {
            }
            if (indexOf >= chars.length) {
                indexOf = -1;
            }
            return indexOf;
        }
        return -1;
    }
}
