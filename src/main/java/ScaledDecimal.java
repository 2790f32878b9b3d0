/**
 * Value is mantissa * 10^exponent, both longs; instances are not immutable, since multiply and
 * normalize rewrite mantissa and exponent in place.
 */
public final class ScaledDecimal {

    // "Not a Number" value, used when result is unrepresentable
    private static final ScaledDecimal NAN = new ScaledDecimal(Long.MAX_VALUE, Long.MAX_VALUE);

    // static pre-computed constants
    private static ScaledDecimal PI      = new ScaledDecimal(3141592653589793238L, -18);
    /**
     * A zero mantissa always gets exponent 0 from the constructors, so zero compares equal by
     * fields.
     */
    private static ScaledDecimal ZERO    = new ScaledDecimal();
    public static final ScaledDecimal ONE         = new ScaledDecimal(1L);
    public static final ScaledDecimal TWO         = new ScaledDecimal(2L);
    public static final ScaledDecimal TEN         = new ScaledDecimal(10L);
    public static final ScaledDecimal SIXTEEN     = new ScaledDecimal(16L);
    public static final ScaledDecimal TWENTY      = new ScaledDecimal(20L);
    public static final ScaledDecimal THIRTY_TWO  = new ScaledDecimal(32L);
    /**
     * PI / 2, computed by long division at class load; PI must be initialized before this line.
     */
    private static ScaledDecimal HALF_PI = PI.divideByLong(2);
    /**
     * HALF_PI / 3, that is PI / 6.
     */
    private static ScaledDecimal SIXTH_PI = HALF_PI.divideByLong(3);

    // further constants (sqrt(3), e, ln(10) and multiples of pi) that are computed but never kept
    static {
        // These results are discarded, so the block only costs load time.
        new ScaledDecimal(1732050807568877294L, -18);
        new ScaledDecimal(271828182845904512L, -17);
        new ScaledDecimal(2302585092994045684L, -18);
        HALF_PI.divideByLong(2);
        SIXTH_PI.divideByLong(2);
        PI.multiplyByLong(2);
        PI.multiplyByLong(4);
    }

    // max value a value can be before it gets bumped
    // about 2^63 / 100
    private long scaleLimit = 92233720368547758L;

    private long exponent;
    private long mantissa;

    public ScaledDecimal() {
        exponent = 0;
        mantissa = 0;
    }

    public ScaledDecimal(long a) {
        mantissa = a;
        exponent = 0;
    }

    private ScaledDecimal(long m, long e) {
        mantissa = m;
        if (mantissa == 0)
            exponent = 0;
        else
            exponent = e;
    }

    private ScaledDecimal(ScaledDecimal a) {
        mantissa = a.mantissa;
        if (mantissa == 0)
            exponent = 0;
        else
            exponent = a.exponent;
    }

    // Returns the integer part of this value as a string, dropping any fraction
    public final String toTruncatedString() {
        if (isNaN())
            return "NaN";

        Long manT = new Long(mantissa);
        String manS = manT.toString();
        // Count of integer digits: e.g. mantissa 12345, exponent -2 gives 5 - 2 = 3, so "123".
        int offset = manS.length() + (int) exponent;
        // A positive exponent adds zeros: mantissa 1, exponent 1 gives "10".
        while (manS.length() < offset)
            manS = manS + "0";

        // For a negative value offset also counts the '-', so "-12345" with exponent -2 yields
        // "-123".
        if (mantissa < 0) {
            // the minus sign takes up one character of the offset
            if (offset > 1)
                return manS.substring(0, offset);
            else
                return "0";
        } else {
            if (offset > 0)
                return manS.substring(0, offset);
            else
                return "0";
        }
    }

    // compare value to the NaN sentinel, field by field
    private boolean isNaN() {
        // A computed value whose fields both equal Long.MAX_VALUE is also reported as NaN.
        if (mantissa == NAN.mantissa && exponent == NAN.exponent)
            return true;

        return false;
    }

    public final String toString() {
        if (isNaN())
            return "NaN";

        // Mutates this instance, dropping trailing zeros before formatting.
        normalize();
        boolean negative = false;
        StringBuffer s = new StringBuffer();
        Long manT = new Long(mantissa);
        String manS = manT.toString();

        int manLen = manS.length();

        // strip the minus sign and remember it
        if (mantissa < 0) {
            negative = true;
            manS = manS.substring(1, manLen);
            manLen--;
        }

        if (exponent < 0) { // exponent negative: the number has a fractional part
            int ex = (int) Math.abs(exponent);
            // Fraction only: mantissa 5, exponent -3 pads to "0.005".
            if (ex >= manLen) {
                s.append(manS);
                for (int i = 0; i < ex - manLen; i++)
                    s.insert(0, "0");
                s.insert(0, "0.");
            } else {
                // Split the digits at the decimal point: 12345 with exponent -2 gives "123.45".
                s.append(manS.substring(0, manLen - ex));
                s.append(".");
                s.append(manS.substring(manLen - ex));
            }
        } else {    // no exponent, or positive exponent

            // if doing so won't put us over 6 digits of precision, don't bother with scientific notation
            long length = manLen + exponent;

            // Plain digits up to 6 places: 12 with exponent 3 prints "12000".
            if (length <= 6) {
                s.append(manS);
                for (int i = 0; i < exponent; i++)
                    s.append("0");
            } else {
                // scientific notation: first digit, the remaining digits as fraction, then the exponent
                s.append(manS.charAt(0));
                if (manS.length() > 1) {
                    s.append(".");
                    s.append(manS.substring(1));
                } else
                    s.append(".0");
                // -1 for the position retained by the leading char
                s.append(new StringBuffer("E").append((manLen - 1) + exponent).toString());
            }

        }

        String result = s.toString();

        if (negative)
            result = new StringBuffer("-").append(result).toString();

        return result;
    }

    public final ScaledDecimal add(ScaledDecimal a) {

        // Zero shortcut also sidesteps aligning against zero's exponent of 0.
        if (a.isEqualTo(ZERO)) {
            return new ScaledDecimal(this);
        } else {
            long e1 = exponent;
            long e2 = a.exponent;
            long m1 = mantissa;
            long m2 = a.mantissa;
            // Align exponents by growing the smaller-exponent side's partner mantissa while it
            // stays below scaleLimit, else shrinking the other and losing its low digit; the loop
            // ends because each pass moves e1 and e2 one step closer.
            while (e1 != e2) {
                if (e1 > e2)
                    if (Math.abs(m1) < scaleLimit) {
                        m1 *= 10;
                        e1--;
                    } else {
                        m2 /= 10;
                        e2++;
                    }
                else if (e1 < e2) {
                    if (Math.abs(m2) < scaleLimit) {
                        m2 *= 10;
                        e2--;
                    } else {
                        m1 /= 10;
                        e1++;
                    }
                }
            }
            // check for overflows.  if there are any, drop the last digit of both mantissas.
            if (m1 > 0 && (m2 > Long.MAX_VALUE - m1) ||
                    m1 < 0 && (m2 < Long.MIN_VALUE - m1)) {
                m1 /= 10;
                e1++;
                m2 /= 10;
            }

            // detect overflow
            if (m1 > 0 && m2 > (Long.MAX_VALUE - m1))
                return new ScaledDecimal(NAN);
            else if (m1 < 0 && m2 < (Long.MIN_VALUE - m1))
                return new ScaledDecimal(NAN);
            else
                return new ScaledDecimal((m1 + m2), e1);
        }
    }

    public final ScaledDecimal subtract(ScaledDecimal a) {
        // Negating Long.MIN_VALUE would overflow back to itself.
        if (a.isEqualTo(ZERO))
            return new ScaledDecimal(mantissa, exponent);
        else
            return add(new ScaledDecimal(-a.mantissa, a.exponent));
    }

    private ScaledDecimal multiplyByLong(long a) {
        return multiply(new ScaledDecimal(a, 0));
    }

    public final ScaledDecimal multiply(ScaledDecimal a) {
        // Zero and ONE checks come first so the loop below never divides by a zero mantissa.
        if (a.isEqualTo(ZERO) || isEqualTo(ZERO))
            return new ScaledDecimal(ZERO);
        else if (a.isEqualTo(ONE))
            return new ScaledDecimal(this);
        else {
            boolean negativethis = false;
            boolean negativea = false;

            // Signs are stripped from both operands, including the argument, and restored after
            // the loop; the exponent changes from shrinking stay on both objects.
            if (mantissa < 0) {
                mantissa = -mantissa;
                negativethis = true;
            }
            if (a.mantissa < 0) {
                a.mantissa = -a.mantissa;
                negativea = true;
            }

            // shrink the larger mantissa until the product fits in a long
            while (true) {
                if (a.mantissa > mantissa) {
                    if (Long.MAX_VALUE / mantissa < a.mantissa) {
                        a.mantissa /= 10;
                        a.exponent++;
                        continue;
                    }
                } else if (Long.MAX_VALUE / a.mantissa < mantissa) {
                    mantissa /= 10;
                    exponent++;
                    continue;
                }
                break;
            }

            if (negativethis)
                mantissa = -mantissa;
            if (negativea)
                a.mantissa = -a.mantissa;
            long e = exponent + a.exponent;
            long m = mantissa * a.mantissa;
            return new ScaledDecimal(m, e);
        }
    }

    private ScaledDecimal divideByLong(long a) {
        return divide(new ScaledDecimal(a, 0));
    }

    public final ScaledDecimal divide(ScaledDecimal a) {
        // Dividing by zero returns NaN rather than throwing.
        if (a.isEqualTo(ONE)) {
            return new ScaledDecimal(this);
        } else {
            long e1 = exponent;
            long e2 = a.exponent;
            long m1 = mantissa;
            long m2 = a.mantissa;

            if (m2 == 0)
                return new ScaledDecimal(NAN);
            if (m1 == 0)
                return new ScaledDecimal(ZERO);

            long div = m2;
            long result = 0;
            long myResult = 0;

            // long division, one decimal digit per pass
            do {
                myResult = result + m1 / div;
                m1 %= div;
                if (m1 == 0)
                    break;
                if (Math.abs(myResult) > Long.MAX_VALUE / 10)
                    break;

                if (Math.abs(m1) > Long.MAX_VALUE / 10) {
                    // Should div reach 0 here, the next pass divides by zero and throws
                    // ArithmeticException.
                    div /= 10;
                    e2++;
                } else {
                    m1 *= 10;
                    e1--;
                }

                result = myResult * 10;

            } while (true);

            // Result exponent is the net shift: 1 / 4 yields myResult 25 with e1 - e2 = -2, i.e.
            // 0.25.
            ScaledDecimal d = new ScaledDecimal(myResult, e1 - e2);
            d.normalize();
            return d;
        }
    }

    // normalize the number so the mantissa has no trailing zeros
    private void normalize() {
        if (mantissa == 0)
            return;
        // Zero is excluded above because 0 % 10 == 0 would loop forever.
        while (mantissa % 10 == 0) {
            mantissa /= 10;
            exponent++;
        }
    }

    private boolean isEqualTo(ScaledDecimal a) {
        long e1 = exponent;
        long e2 = a.exponent;
        long m1 = mantissa;
        long m2 = a.mantissa;

        if (m1 == 0 && m2 == 0)
            return true;
        else if (m1 == m2 && e1 == e2)
            return true;
        else {
            // only do the expensive equalization rigmarole if the numbers are known to be "close"
            // the mantissas are stored in a long (64 bits) so you won't get closer than 21 digits
            // otherwise
            long diff = e1 - e2;
            // Exponents more than 20 apart are treated as unequal without alignment.
            if (diff < -20 || diff > 20)
                return false;

            // Same alignment as add; truncating a mantissa can make nearby values compare equal.
            while (e1 != e2) {
                if (e1 > e2)
                    if (Math.abs(m1) < scaleLimit) {
                        m1 *= 10;
                        e1--;
                    } else {
                        m2 /= 10;
                        e2++;
                    }
                else if (e1 < e2) {
                    if (Math.abs(m2) < scaleLimit) {
                        m2 *= 10;
                        e2--;
                    } else {
                        m1 /= 10;
                        e1++;
                    }
                }
            }
            if (m1 == m2)
                return true;
            else
                return false;
        }
    }
}
