/*
 * Keeps two parallel arrays, variables and values, whose first size entries are the terms. put
 * finds an existing term by identity or appends a new one, doubling both arrays when they are
 * full.
 */
package solver;

import java.util.Arrays;

/** The terms of a LinearRow: each variable with its value, in the order they were put. */
public class RowVariables {
    private ExamFavoriteHandler[] variables = new ExamFavoriteHandler[8];
    private float[] values = new float[8];
    private int size = 0;

    public int size() {
        return this.size;
    }

    public ExamFavoriteHandler getVariable(int index) {
        // There is no check against size: an index from size up to the capacity gives null here
        // and 0 from getValue.
        return this.variables[index];
    }

    public float getValue(int index) {
        return this.values[index];
    }

    // Sets the variable's value; a new variable is appended, and a zero value removes it.
    public void put(ExamFavoriteHandler variable, float value) {
        // The lookup compares references, so two distinct variables with the same id stay separate
        // terms.
        for (int i = 0; i < this.size; i++) {
            if (this.variables[i] == variable) {
                if (value == 0.0f) {
                    // Removal shifts later terms left and keeps their order; removing b from [a,
                    // b, c] gives [a, c] with size 2.
                    System.arraycopy(this.variables, i + 1, this.variables, i, this.size - i - 1);
                    System.arraycopy(this.values, i + 1, this.values, i, this.size - i - 1);
                    // Clears the freed slot so the array no longer holds the removed variable.
                    this.variables[--this.size] = null;
                } else {
                    this.values[i] = value;
                }
                return;
            }
        }
        // A zero value for an absent variable changes nothing.
        if (value == 0.0f) {
            return;
        }
        if (this.size == this.variables.length) {
            // The capacity grows 8, 16, 32 and so on; both arrays grow together, so their indexes
            // stay aligned.
            this.variables = Arrays.copyOf(this.variables, this.size * 2);
            this.values = Arrays.copyOf(this.values, this.size * 2);
        }
        this.variables[this.size] = variable;
        this.values[this.size] = value;
        this.size++;
    }
}
