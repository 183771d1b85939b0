package com.zallador.common.resourceutilities.message;

/**
 * This class represents message codes. The message code string is a string with a fixed length of 10 chars.
 * Message codes have the following structure: <code>PPPCCSxxxx</code>
 * where
 * <ul>
 *  <li>PPP is the product identifier represented as three letters,</li>
 *  <li>CC is the component identifier represented as two letters or digits,</li>
 *  <li>S is the severity represented as one letter, and</li>
 *  <li>xxxx is the number represented as four digits.</li>
 * </ul>
 *
 */
public class MessageCode {
    /**
     * The mismatch texts other than SEVERITY_MISMATCH are followed by the rejected value, so a
     * null argument shows up as "null" in the message.
     */
    public static final String FORMAT_MISMATCH = "Code string has not expected format 'PPPCCSxxxx': ";
    public static final String PRODUCT_IDENTIFIER_MISMATCH =
            "Product identifier string must be a three letter String: ";
    public static final String COMPONENT_IDENTIFIER_MISMATCH =
            "Component identifier string must be a two letter String: ";
    public static final String SEVERITY_MISMATCH = "Severity must not be null";
    public static final String NUMBER_MISMATCH = "Number string must be a four digit String: ";
    protected String productIdentifier = null;
    protected String componentIdentifier = null;
    protected Severity severity = null;
    protected String number = null;
    protected String stringRepresentation = null;

    /**
     * Create a message code from a product identifier, a component identifier, a severity and a number.
     *
     * @param productIdentifier The product identifier.
     * @param componentIdentifier The component identifier.
     * @param severity The severity.
     * @param number The number.
     *
     * @throws java.lang.IllegalArgumentException If a string argument is null, does not have the expected length
     * or does not match the expected format or if the severity is null.
     */
    public MessageCode(
            String productIdentifier, String componentIdentifier, Severity severity, String number)
            throws IllegalArgumentException {
        // All four checks run before any field is assigned, and the first check that fails decides
        // the exception message.
        checkProductIdentifier(productIdentifier);
        checkComponentIdentifier(componentIdentifier);
        checkSeverity(severity);
        checkNumber(number);
        this.productIdentifier = productIdentifier;
        this.componentIdentifier = componentIdentifier;
        this.severity = severity;
        this.number = number;
    }

    /**
     * Create a message code from a specified string representation.
     *
     * @param code The string representation of the message code.
     *
     * @throws java.lang.IllegalArgumentException If the string argument is null, does not have the expected length
     * or does not match the expected format.
     */
    public MessageCode(String code) throws IllegalArgumentException {
        // The length test comes first so the fixed offsets below (0-3, 3-5, 5, 6-10) always lie
        // inside the string.
        if (code == null || code.length() != 10) {
            throw new IllegalArgumentException(FORMAT_MISMATCH + code);
        }
        Exception exception = null;
        try {
            // Example: "XYZ01E0042" splits into "XYZ", "01", ERROR (code char 'E') and "0042".
            productIdentifier = code.substring(0, 3);
            componentIdentifier = code.substring(3, 5);
            // An unknown severity character gives null here rather than an exception, and
            // checkSeverity below rejects it.
            severity = Severity.getSeverityForCodeChar(code.charAt(5));
            number = code.substring(6, 10);
        } catch (NullPointerException e) {
            exception = e;
        } catch (NumberFormatException e) {
            exception = e;
        } catch (IndexOutOfBoundsException e) {
            exception = e;
        }
        if (exception != null) {
            exception.printStackTrace();
            throw new IllegalArgumentException(FORMAT_MISMATCH + code);
        }
        // The parts are only cut out above. Their content is checked here, so "xyz01E0042" fails
        // on the product identifier.
        checkProductIdentifier(productIdentifier);
        checkComponentIdentifier(componentIdentifier);
        checkSeverity(severity);
        checkNumber(number);
    }

    /**
     * Check the product identifier string representation.
     *
     * @param productIdentifier The product identifier string representation.
     *
     * @throws java.lang.IllegalArgumentException If the string argument is null, does not have the expected length
     * or does not match the expected format.
     */
    public static void checkProductIdentifier(String productIdentifier) throws IllegalArgumentException {
        // Accepts exactly three characters that are both letters and uppercase. Character also
        // counts non-ASCII capitals such as 'Ä' as uppercase letters.
        if (productIdentifier == null || productIdentifier.length() != 3) {
            throw new IllegalArgumentException(PRODUCT_IDENTIFIER_MISMATCH + productIdentifier);
        }
        int i = 0;
        while (i < 3) {
            if (!Character.isLetter(productIdentifier.charAt(i)) ||
                    !Character.isUpperCase(productIdentifier.charAt(i))) {
                throw new IllegalArgumentException(PRODUCT_IDENTIFIER_MISMATCH + productIdentifier);
            }
            i++;
        }
    }

    /**
     * Check the component identifier string representation.
     *
     * @param componentIdentifier The component identifier string representation.
     *
     * @throws java.lang.IllegalArgumentException If the string argument is null, does not have the expected length
     * or does not match the expected format.
     */
    public static void checkComponentIdentifier(String componentIdentifier) throws IllegalArgumentException {
        if (componentIdentifier == null || componentIdentifier.length() != 2) {
            throw new IllegalArgumentException(COMPONENT_IDENTIFIER_MISMATCH + componentIdentifier);
        }
        int i = 0;
        while (i < 2) {
            // Each character must be an uppercase letter or a digit, so "01", "A1" and "AB" pass
            // while "a1" fails.
            if ((!Character.isLetter(componentIdentifier.charAt(i)) ||
                    !Character.isUpperCase(componentIdentifier.charAt(i))) &&
                    !Character.isDigit(componentIdentifier.charAt(i))) {
                throw new IllegalArgumentException(COMPONENT_IDENTIFIER_MISMATCH + componentIdentifier);
            }
            i++;
        }
    }

    /**
     * Check the severity.
     *
     * @param severity The severity.
     *
     * @throws java.lang.IllegalArgumentException If the severity is null.
     */
    public static void checkSeverity(Severity severity) throws IllegalArgumentException {
        if (severity == null) {
            throw new IllegalArgumentException(SEVERITY_MISMATCH);
        }
    }

    /**
     * Check the number string representation.
     *
     * @param number The number string representation.
     *
     * @throws java.lang.IllegalArgumentException If the string argument is null, does not have the expected length
     * or does not match the expected format.
     */
    public static void checkNumber(String number) throws IllegalArgumentException {
        // Digits are judged by Character.isDigit, which also accepts non-ASCII digits. The number
        // stays a string, so leading zeros as in "0042" are part of it.
        if (number == null || number.length() != 4) {
            throw new IllegalArgumentException(NUMBER_MISMATCH + number);
        }
        int i = 0;
        while (i < 4) {
            if (!Character.isDigit(number.charAt(i))) {
                throw new IllegalArgumentException(NUMBER_MISMATCH + number);
            }
            i++;
        }
    }

    /**
     * Get the product identifer.
     *
     * @return The product identifer.
     */
    public String getProductIdentifier() {
        return productIdentifier;
    }

    /**
     * Get the component identifer.
     *
     * @return The component identifer.
     */
    public String getComponentIdentifier() {
        return componentIdentifier;
    }

    /**
     * Get the severity.
     *
     * @return The severity.
     */
    public Severity getSeverity() {
        return severity;
    }

    /**
     * Get the number.
     *
     * @return The number.
     */
    public String getNumber() {
        return number;
    }

    /**
     * Get the string representation.
     *
     * @return The string representation.
     */
    public String toString() {
        // The result is built once and cached, so later changes to the protected fields do not
        // show up. For "XYZ", "01", ERROR and "0042" the result is "XYZ01E0042".
        if (stringRepresentation == null) {
            StringBuffer buffer = new StringBuffer(getProductIdentifier());
            buffer.append(getComponentIdentifier());
            buffer.append(getSeverity().getCodeChar());
            buffer.append(getNumber());
            stringRepresentation = buffer.toString();
        }
        return stringRepresentation;
    }

    /**
     * Determines if this object equals to a specified object.
     * Caution: This object is equal to a specified object if all four identifier components match. 
     *
     * @param other The other object to compare with.
     * 
     * @return true if this object is equal to the specified object.
     */
    public boolean equals(Object other) {
        boolean result = false;
        // A null or non-MessageCode argument gives false. Severities compare by level, and every
        // field is non-null in any instance the constructors returned.
        if (other instanceof MessageCode) {
            MessageCode otherCode = (MessageCode) other;
            result = getProductIdentifier().equals(
                    otherCode.getProductIdentifier());
            result &= getComponentIdentifier().equals(
                    otherCode.getComponentIdentifier());
            result &= getSeverity().equals(
                    otherCode.getSeverity());
            result &= getNumber().equals(
                    otherCode.getNumber());
        }
        return result;
    }

    /**
     * Get the hash code.
     *
     * @return The hash code.
     */
    public int hashCode() {
        // Uses the same four parts as equals, and Severity hashes by level, so equal codes get
        // equal hash codes.
        return getProductIdentifier().hashCode() +
                7 * getComponentIdentifier().hashCode() +
                13 * getSeverity().hashCode() +
                17 * getNumber().hashCode();
    }

    /**
     * This class represents a severity of a message.
     */
    public static class Severity implements Comparable {
        /**
         * The code character is the first letter of the name: I, Q, W, E, C. These must stay
         * distinct, because getSeverityForCodeChar returns the first match.
         */
        public static final Severity INFORMATION = new Severity(0, "Information");
        public static final Severity QUESTION = new Severity(1, "Question");
        public static final Severity WARNING = new Severity(2, "Warning");
        public static final Severity ERROR = new Severity(3, "Error");
        public static final Severity CRITICAL = new Severity(4, "Critical");
        /**
         * Array order is the search order of getSeverityForCodeChar and matches levels 0 to 4.
         */
        protected static Severity[] severities = {
            INFORMATION,
            QUESTION,
            WARNING,
            ERROR,
            CRITICAL
        };
        protected int level = 0;
        protected String name = null;
        protected String stringRepresentation = null;

        /**
         * Create a severity with a specified level and name.
         *
         * @param level The level of the severity.
         * @param name The name of the severity.
         */
        private Severity(int level, String name) {
            // The constructor is private, so only the five constants above can exist.
            this.level = level;
            this.name = name;
        }

        /**
         * Get the level.
         *
         * @return The level,
         */
        public int getLevel() {
            return level;
        }

        /**
         * Get the name.
         *
         * @return The name,
         */
        public String getName() {
            return name;
        }

        /**
         * Get the code character.
         *
         * @return The code character.
         */
        public char getCodeChar() {
            // The code character is case-sensitive: 'e' maps to no severity.
            return getName().charAt(0);
        }

        /**
         * Compares this object with the specified object for order.
         *
         * @param other The other object to compare with.
         * 
         * @return A negative integer, zero, or a positive integer as this object is less than, equal to, or greater
         * than the specified object.
         * 
         * @throws java.lang.ClassCastException If the specified object is not a severity.
         */
        public int compareTo(Object other) throws ClassCastException {
            // Orders by level, from INFORMATION lowest to CRITICAL highest. With levels 0 to 4 the
            // difference cannot overflow; ERROR compared with WARNING gives 1.
            return (getLevel() - ((Severity) other).getLevel());
        }

        /**
         * Determines if this object equals to a specified object.
         * Caution: This object is equal to a specified object if the levels match.
         *
         * @param other The other object to compare with.
         * 
         * @return true if this object is equal to the specified object.
         */
        public boolean equals(Object other) {
            boolean isEqual = false;
            if (other instanceof Severity) {
                // Equality depends on the level only, which matches hashCode.
                isEqual = getLevel() == ((Severity) other).getLevel();
            }
            return isEqual;
        }

        /**
         * Get the hash code.
         *
         * @return The hash code.
         */
        public int hashCode() {
            return level;
        }

        /**
         * Get the string representation.
         *
         * @return The string representation.
         */
        public String toString() {
            if (stringRepresentation == null) {
                StringBuffer buffer = new StringBuffer("Severity[");
                buffer.append(getName());
                buffer.append("]");
                stringRepresentation = buffer.toString();
            }
            return stringRepresentation;
        }

        /**
         * Get the severities.
         *
         * @return The severities.
         */
        public static Severity[] getSeverities() {
            // Returns the shared array itself, which getSeverityForCodeChar also reads, so callers
            // must not modify its entries.
            return severities;
        }

        /**
         * Get the severity for a code character.
         *
         * @param codeChar The character.
         *
         * @return The severity or null if the character represents no severity.
         */
        public static Severity getSeverityForCodeChar(char codeChar) {
            int i = 0;
            Severity severity = null;
            Severity[] severities = getSeverities();
            // The non-short-circuit & still ends the loop at the first match, because severity is
            // then non-null. If nothing matches, null is returned.
            while (severity == null & i < severities.length) {
                if (severities[i].getCodeChar() == codeChar) {
                    severity = severities[i];
                }
                i++;
            }
            return severity;
        }
    }
}
