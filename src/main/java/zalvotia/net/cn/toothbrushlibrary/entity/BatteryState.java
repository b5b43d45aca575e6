/*
 * Mutable holder of one battery reply, filled field by field through setters. powerState has a
 * setter but no getter, so it is written but cannot be read back through this class.
 */
package zalvotia.net.cn.toothbrushlibrary.entity;

import java.io.Serializable;

/**
 * The battery reply. Charger state 2 = charging, 1 = not; battery state 2 = full; battery is the
 * voltage in volts.
 */
public class BatteryState implements Serializable {
    /**
     * Fixed at 1, so serialised copies still deserialise after compatible changes such as added
     * fields, which then take their default values.
     */
    private static final long serialVersionUID = 1L;

    private byte chargerState;
    private byte batteryState;
    private byte powerState;
    private double battery;
    /**
     * maxElectricity and capacity are plain ints with no range check here; they hold whatever the
     * setters are given.
     */
    private int maxElectricity;
    private int capacity;

    public byte getChargerState() {
        return chargerState;
    }

    public void setChargerState(byte chargerState) {
        this.chargerState = chargerState;
    }

    public byte getBatteryState() {
        return batteryState;
    }

    public void setBatteryState(byte batteryState) {
        this.batteryState = batteryState;
    }

    public void setPowerState(byte powerState) {
        this.powerState = powerState;
    }

    public double getBattery() {
        return battery;
    }

    public void setBattery(double battery) {
        this.battery = battery;
    }

    public int getMaxElectricity() {
        return maxElectricity;
    }

    public void setMaxElectricity(int maxElectricity) {
        this.maxElectricity = maxElectricity;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }
}
