/*
 * Stand-in for the result type of the app's native AI library (net.evnotec.ai, a JNI library the tree
 * does not hold): one detected label with its probability.
 */
package net.evnotec.ai;

public class Subtitle {
    public String label;
    public float prob;

    public Subtitle(String label, float prob) {
        this.label = label;
        this.prob = prob;
    }

    public String getLabel() {
        return label;
    }

    public float getProb() {
        return prob;
    }
}
