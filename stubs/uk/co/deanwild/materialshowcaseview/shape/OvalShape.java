// Stand-in for the MaterialShowcaseView library (not served here): the shape around the target.
package uk.co.deanwild.materialshowcaseview.shape;

public class OvalShape {
}
