package zalvotia.net.cn.toothbrushlibrary.entity;

import java.io.Serializable;

/**
 * The gear reply: gears[0] lists the modes the brush supports, gears[1] the extra (preset) ones.
 * Kept serialised in the preferences, so its serialVersionUID stays fixed.
 */
public class GearBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Byte[][] gears;

    public Byte[][] getGears() {
        return gears;
    }

    public void setGears(Byte[][] gears) {
        this.gears = gears;
    }
}
