/*
 * Mutable holder of the three questionnaire answers. The constructor takes all three levels at
 * once and each setter replaces one of them, with no check that a value stays within the ranges
 * the class comment gives.
 */
package zalvotia.net.cn.aibrush.entity;

/**
 * The answers of the oral questionnaire: tooth color 0 to 7, gum bleeding and bad breath 0 to 2.
 */
public class OralStatus {

    /**
     * The fields follow the constructor's parameter order: tooth color, then bleeding, then bad
     * breath, all plain ints.
     */
    private int toothColorLevel;
    private int bleedingLevel;
    private int badBreathLevel;

    public OralStatus(int toothColorLevel, int bleedingLevel, int badBreathLevel) {
        this.toothColorLevel = toothColorLevel;
        this.bleedingLevel = bleedingLevel;
        this.badBreathLevel = badBreathLevel;
    }

    public int getToothColorLevel() {
        return toothColorLevel;
    }

    public void setToothColorLevel(int toothColorLevel) {
        this.toothColorLevel = toothColorLevel;
    }

    public int getBleedingLevel() {
        return bleedingLevel;
    }

    public void setBleedingLevel(int bleedingLevel) {
        this.bleedingLevel = bleedingLevel;
    }

    public int getBadBreathLevel() {
        return badBreathLevel;
    }

    public void setBadBreathLevel(int badBreathLevel) {
        this.badBreathLevel = badBreathLevel;
    }
}
