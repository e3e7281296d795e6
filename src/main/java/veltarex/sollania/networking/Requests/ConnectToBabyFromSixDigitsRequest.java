/*
 * Holds a six-digit code and a date of birth in milliseconds as a mutable bean; the empty
 * constructor leaves both at zero until they are set.
 */
package veltarex.sollania.networking.Requests;

public class ConnectToBabyFromSixDigitsRequest {
  /**
   * As an int, leading zeros are lost: 012345 is held as 12345.
   */
  private int sixDigits;
  private long dateOfBirthMillis;

  public ConnectToBabyFromSixDigitsRequest(){}

  public ConnectToBabyFromSixDigitsRequest(int sixDigits, long dateOfBirthMillis){
    this.sixDigits = sixDigits;
    this.dateOfBirthMillis = dateOfBirthMillis;
  }

  public int getSixDigits() {
    return sixDigits;
  }

  public void setSixDigits(int sixDigits) {
    this.sixDigits = sixDigits;
  }

  public long getDateOfBirthMillis() {
    return dateOfBirthMillis;
  }

  public void setDateOfBirthMillis(long dateOfBirthMillis) {
    this.dateOfBirthMillis = dateOfBirthMillis;
  }
}
