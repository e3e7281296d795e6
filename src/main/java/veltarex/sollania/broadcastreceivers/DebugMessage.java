/*
 * Plain data holder for a debug message made of a type and three text parts, each with a getter
 * and setter; the two-argument constructor sets only part one and the type, leaving parts two and
 * three null until set.
 */
package veltarex.sollania.broadcastreceivers;

public class DebugMessage {

    String partOne;
    String debugMessageType;
    String partThree;
    String partTwo;

    public DebugMessage(String partOne, String debugMessageType) {
        this.partOne = partOne;
        this.debugMessageType = debugMessageType;
    }

    public DebugMessage(){}

    public String getPartOne() {
        return partOne;
    }

    public void setPartOne(String partOne) {
        this.partOne = partOne;
    }

    public String getDebugMessageType() {
        return debugMessageType;
    }

    public void setDebugMessageType(String debugMessageType) {
        this.debugMessageType = debugMessageType;
    }

    public String getPartThree() {
        return partThree;
    }

    public void setPartThree(String partThree) {
        this.partThree = partThree;
    }

    public String getPartTwo() {
        return partTwo;
    }

    public void setPartTwo(String partTwo) {
        this.partTwo = partTwo;
    }
}
