/*
 * Keeps the last MAX_CODES Arguments objects in a ring buffer, each tagged with an int code whose
 * remainder modulo MAX_CODES is its slot. When enabled, defineNormal and defineJavaScript store
 * the arguments and emit only a ":coded" reference. decode(Arguments) later reads that value back
 * and merges the stored Arguments into the incoming request. When disabled, arguments are written
 * out in full, and writeHiddenFields emits one empty hidden field per argument name instead of the
 * single ":coded" field. The slot counter and both arrays are shared by every define and decode
 * call on one instance.
 */
package com.zallador.xtools.xapplication.jsp.util;

import java.io.IOException;
import java.io.Writer;
import java.util.Random;

/**
 * Encode and decode Arguments. Only the last MAX_CODES arguments that are defined are stored.
 */
public class ArgumentsCodec
{
    private final boolean enabled;
    private final Random random;

    public static final int MAX_CODES = 200;
    /**
     * MAX_RANDOM is Integer.MAX_VALUE / 200 = 10737418, so the largest code is 10737417 * 200 +
     * 199 = 2147483599, which still fits in an int.
     */
    public static final int MAX_RANDOM = Integer.MAX_VALUE / MAX_CODES;
    /**
     * Index of the slot the next define() overwrites, always in 0..MAX_CODES-1.
     */
    private int current;
    /**
     * Parallel arrays: slot i holds a code and the Arguments it was issued for. Unused slots keep
     * code 0 and a null Arguments.
     */
    private final int[] codes;
    private final Arguments[] args;

    public ArgumentsCodec(boolean coded)
    {
        this.enabled = coded;
        current = 0;
        codes = new int[MAX_CODES];
        args = new Arguments[MAX_CODES];
        random = new Random();
    }

    /**
     * Returns a request fragment, either ":coded=<code>" or the full arguments from toRequest().
     */
    public String defineNormal(Arguments arguments)
    {
        if (enabled)
        {
            int code = define(arguments);
            return new StringBuffer().append(":coded=")
            .append(code)
            .toString();
        }
        else
        {
            return arguments.toRequest();
        }
    }

    /**
     * Returns a JavaScript statement that sets the form's hidden ":coded" field, or the full
     * arguments as JavaScript when coding is off.
     */
    public String defineJavaScript(Arguments arguments, String formName)
    {
        if (enabled)
        {
            int code = define(arguments);
            return new StringBuffer().append("document.forms['")
            .append(formName)
            .append("'].elements[':coded'].value='")
            .append(code)
            .append("';")
            .toString();
        }
        else
        {
            return arguments.toJavaScript(formName);
        }
    }

    /**
     * Stores into slot current and advances it cyclically, so after 200 more definitions a slot's
     * entry is overwritten. Example: current 5 and random 1234 give code 246805, and 246805 % 200
     * = 5.
     */
    public int define(Arguments arguments)
    {
        int code = createCode();
        codes[current] = code;
        args[current] = arguments;
        current = (current + 1) % MAX_CODES;
        return code;
    }

    public Arguments decode(int code)
    {
        // Because createCode puts the slot in the low part of the code, the remainder finds the
        // slot directly. A negative parsed code has a negative remainder and is rejected.
        int idx = code % MAX_CODES;
        if (idx < 0)
        {
            return null;
        }
        // A code whose slot was overwritten no longer matches, so stale references yield null. The
        // entry is not removed, so a valid code can be decoded repeatedly.
        if (codes[idx] == code)
        {
            return args[idx];
        }
        return null;
    }

    /**
     * @return returns false if a ":coded" value was present but could not be decoded, true otherwise.
     */
    public boolean decode(Arguments arguments)
    {
        // When coding is off, nothing is read and the result is always true.
        if (enabled)
        {
            int code;
            {
                // get code from arguments
                String codeStr = arguments.eatNoneEmptyValue(":coded");
                // A null code means no coded reference was sent, which is not a failure.
                if (codeStr == null)
                {
                    return true;
                }
                try
                {
                    code = Integer.parseInt(codeStr);
                }
                catch (NumberFormatException e)
                {
                    // A non-numeric ":coded" value counts as an undecodable reference.
                    return false;
                }
            }

            {
                //replace coded version with copy of real arguments:
                Arguments decoded = decode(code);
                if (decoded == null)
                {
                    return false;
                }
                // The stored Arguments are merged into the request's own Arguments rather than
                // replacing the object.
                arguments.add(decoded);
            }
        }
        return true;
    }

    /**
     * Random high part times MAX_CODES plus the current slot, so code % MAX_CODES equals the slot
     * that define() writes to.
     */
    private int createCode()
    {
        int n = random.nextInt(MAX_RANDOM);
        //assume MAX_RANDOM * MAX_CODES does not overflow an int.
        n = n * MAX_CODES + current;
        return n;
    }

    /**
     * Writes the hidden inputs that the JavaScript from defineJavaScript or toJavaScript assigns
     * to. There is one ":coded" field when enabled, otherwise one field per plain argument name.
     */
    public void writeHiddenFields(Writer dest) throws IOException
    {
        if (enabled)
        {
            dest.write("<input type=\"hidden\" name=\":coded\" value=\"\" />");
        }
        else
        {
            dest.write("<input type=\"hidden\" name=\":action\" value=\"\"/>");
            dest.write("<input type=\"hidden\" name=\":linkaction\" value=\"\"/>");
            dest.write("<input type=\"hidden\" name=\":document\" value=\"\"/>");
            dest.write("<input type=\"hidden\" name=\":docid\" value=\"\"/>");
            dest.write("<input type=\"hidden\" name=\":base\" value=\"\"/>");
            dest.write("<input type=\"hidden\" name=\":baseindex\" value=\"\"/>");
            dest.write("<input type=\"hidden\" name=\":basestruct\" value=\"\"/>");
            dest.write("<input type=\"hidden\" name=\":elementaction\" value=\"\"/>");
            dest.write("<input type=\"hidden\" name=\":pos\" value=\"\"/>");
            dest.write("<input type=\"hidden\" name=\":usecursorname\" value=\"\"/>");
            dest.write("<input type=\"hidden\" name=\":usecursorindex\" value=\"\"/>");
            dest.write("<input type=\"hidden\" name=\":select\" value=\"\"/>");
            dest.write("<input type=\"hidden\" name=\":extselect\" value=\"\"/>");
            dest.write("<input type=\"hidden\" name=\":setchoice\" value=\"\"/>");
            dest.write("<input type=\"hidden\" name=\":queryexpression\" value=\"\"/>");
            dest.write("<input type=\"hidden\" name=\":arg\" value=\"\"/>");
        }
    }

}
