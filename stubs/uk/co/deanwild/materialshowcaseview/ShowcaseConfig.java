// Stand-in for the MaterialShowcaseView library (not served here): settings of a sequence.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    long delay = 0;

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
