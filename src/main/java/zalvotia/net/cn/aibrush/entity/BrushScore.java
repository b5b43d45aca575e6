/*
 * Plain mutable holder of one session's scores and texts. totalScore is set on its own and is not
 * computed here from timeScore, strengthScore and scopeScore, and no setter checks ranges.
 */
package zalvotia.net.cn.aibrush.entity;

/**
 * The score card of one brushing session, as the result page and its share image show it.
 */
public class BrushScore {

    /**
     * Held as text, not as a number or time value; null until set.
     */
    private String brushTime;
    /**
     * Like every int field here, it is 0 until its setter is called.
     */
    private int scoreIc;
    private String scoreTips;
    /**
     * Whatever value is passed in is stored as it is, so a caller can set a total that differs
     * from the sum of the three part scores.
     */
    private int totalScore;
    private int timeScore;
    private int strengthScore;
    private int scopeScore;

    public String getBrushTime() {
        return brushTime;
    }

    public void setBrushTime(String brushTime) {
        this.brushTime = brushTime;
    }

    public int getScoreIc() {
        return scoreIc;
    }

    public void setScoreIc(int scoreIc) {
        this.scoreIc = scoreIc;
    }

    public String getScoreTips() {
        return scoreTips;
    }

    public void setScoreTips(String scoreTips) {
        this.scoreTips = scoreTips;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getTimeScore() {
        return timeScore;
    }

    public void setTimeScore(int timeScore) {
        this.timeScore = timeScore;
    }

    public int getStrengthScore() {
        return strengthScore;
    }

    public void setStrengthScore(int strengthScore) {
        this.strengthScore = strengthScore;
    }

    public int getScopeScore() {
        return scopeScore;
    }

    public void setScopeScore(int scopeScore) {
        this.scopeScore = scopeScore;
    }
}
