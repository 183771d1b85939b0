package com.zallador.tamino.db.api.common;

import java.util.StringTokenizer;

/**
 * Represents an Tamino Version. A Tamino Version should be formatted as: 'major'.'minor'.'maintenance'.'patch'. e.g. 1.1.2.0
 * Note that fix pack number has to be specified as maintenance number, e.g. 1.1.2.<fixpackNumber>
 * Letters are allowed within a version number, like SP1.
 *
 * TVersion implements the {@link java.lang.Comparable} interface and compares the TVersion with
 * a given version, and answers 0 if they are equals.
 * The match algorithm is as follows: if a position in either version contains a '*', the versions are
 * considered equal from that position on.
 *
 */
public class TVersion implements Comparable {

  /**
   * Creates a new Version object.
   *
   * @param version Version string - required format: 'major'.'minor'.'maintenance'.'patch'. e.g. 1.1.2.0 or 1.1.4.rc1 or 1.1.5.1234
   */
  public TVersion(String version) {
    this.setVersion(version);
  }
  /**
   * Sets a new version. Missing or empty parts are stored as "0".
   *
   * @param version Version string - required format: 'major'.'minor'.'maintenance'.'patch'. e.g. 1.1.2.0 or 1.1.4.rc1 or 1.1.5.1234
   */
  public void setVersion(String version) {
    // The raw string is kept so toString returns exactly what was given, even when parts were
    // padded.
    thisOriginalVersion = version;
    storeCrackedVersion(version);
  }

  /**
   * @return the given version string as set by setVersion(...).
   *
   * @see #setVersion(String)
   */
  public String toString() {
    return thisOriginalVersion;
  }
  /**
   * converts two TVersion objects into version numbers and compares them.
   * e.g. 1.1.2.9 > 1.1.1.10
   *
   * @return Return value is:<br/><li>-1 if this version is backwards the compared one.<br/><li>0 if they are equals.<br/><li>+1 if the given version is backwards this version.
   */
  public int compareTo(Object comparedVersion) {
    TVersion compareVersion = (TVersion)comparedVersion;
    for (int i=0; i < VERSION_PARTS; i++) {
      String thisPart = thisVersion[i];
      String comparePart = compareVersion.getVersion()[i];
      if (thisPart.equals("*") || comparePart.equals("*"))
        return 0;

      long thisNumValue = getCompareValue(thisPart);
      long compareNumValue = getCompareValue(comparePart);
      if (thisNumValue < compareNumValue)
        return -1;

      if (thisNumValue > compareNumValue)
        return 1;
    }
    return 0;
  }

  /**
   * For compare porpuses the string values has to be transformed into a number value.
   * Letters take the order of their position within the alphabed. Strings which starts with a number are handled like a number. All other values has to start with a letter.
   *
   * @param compareString The string value to retrieve a compare value for.
   * @returns the value for that string. Numbers are offset by 'Integer.MAX_VALUE', so they sort after letters.
   */
  private long getCompareValue(String compareString) {
    long numValue = 0;
    if (TString.isNumber(compareString)) {
      // Computed as a long so adding Integer.MAX_VALUE cannot overflow and numeric parts always
      // rank above letter parts.
      numValue = Integer.parseInt(compareString) + (long) Integer.MAX_VALUE;
    } else {
      // Only the first character counts: letters map to 10 through 35 regardless of case, so "rc1"
      // and "rc2" compare equal. Other symbols give -1.
      numValue = Character.getNumericValue(compareString.charAt(0));
    }
    return numValue;
  }

  /**
   * Answers true if this version is equal to the given version.
   * This means major, minor maintenance number and patch version are equal.
   * @param object a TVersion object to compare against.
   * @return true if major, minor maintenance number and patch version are equal.
   */
  public boolean equals(Object object) {
    // Equality follows compareTo, so wildcard versions equal any version that shares the parts
    // before the '*'.
    if (object instanceof TVersion)
      return this.compareTo(object) == 0;
    return false;
  }

  /**
   * Answers the same hash code for every version, because a '*' part makes a version equal to
   * versions with any other parts, and equal versions must share a hash code.
   * @return a hash code consistent with equals.
   */
  public int hashCode() {
    return 0;
  }

  /**
   * @return thisVersion as string array with 4 indexes.
   */
  private String[] getVersion() {
    return thisVersion;
  }
  /**
   * Parses the given version string and store its values into version number positions.
   * @param version The version string to parse.
   */
  private void storeCrackedVersion(String version) {
    // "1.2" becomes ["1","2","0","0"]. Tokens after the fourth are ignored, and StringTokenizer
    // skips empty tokens, so "1..2" is read as "1.2".
    thisVersion = new String[VERSION_PARTS];
    StringTokenizer versionParts = new StringTokenizer(version, ".");
    for (int i=0; i < thisVersion.length; i++) {
      thisVersion[i] = versionParts.hasMoreTokens() ? versionParts.nextToken() : null;
       if (TString.isEmpty(thisVersion[i]))
        thisVersion[i] = "0";
    }
  }

// ********* Storage ***********************
  // Store the original version value.
  private String thisOriginalVersion = null;
  // cracked this version into its parts - [0] 'major' [1] 'minor' [2] 'maintenance number' and [3] 'patch'.
  private String[] thisVersion         = null;
  // Number of parts of the version
  private static final int VERSION_PARTS = 4;
}
