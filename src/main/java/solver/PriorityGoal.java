/*
 * Keeps a goal row for a linear solver as a growable array of variables, each weighted by a
 * nine-level coefficient vector in which index 8 is the most significant level. updateFromRow
 * substitutes a row that defines a variable into the goal. It merges scaled coefficients into
 * variables already present, adds new ones, drops those whose coefficients all cancel and
 * accumulates the row constant. pickPivot then picks, among eligible variables leading with a
 * negative coefficient, the one whose vector compares smallest level by level from the top. Each
 * variable's inGoal flag mirrors its membership, and one shared cursor object is reused by every
 * scan and by toString.
 */
package solver;

import androidx.constraintlayout.solver.Cache;
import androidx.constraintlayout.solver.LinearSystem;

import java.util.Arrays;

public final class PriorityGoal extends LinearRow {
    /**
     * Number of live entries at the front of variables; slots from count onward are not part of
     * the goal.
     */
    public int count = 0;
    /**
     * Scratch buffer that addVariable uses when reordering; it must be at least as long as
     * variables.
     */
    public ExamFavoriteHandler[] sortedVariables = new ExamFavoriteHandler[128];
    public ExamFavoriteHandler[] variables = new ExamFavoriteHandler[128];
    /**
     * Shared by pickPivot, updateFromRow and toString, each of which overwrites its variable
     * field, so none of them may run inside another.
     */
    public VariableCursor cursor = new VariableCursor();

    public final class VariableCursor implements Comparable {
        public ExamFavoriteHandler variable;

        @Override
        public final String toString() {
            String result = "[ ";
            if (this.variable != null) {
                // Prints all nine levels from index 0 upward, then the variable itself; a cursor
                // with no variable prints empty brackets.
                for (int j = 0; j < 9; j++) {
                    result = result + this.variable.coefficients[j] + " ";
                }
            }
            return result + "] " + this.variable;
        }

        @Override
        public final int compareTo(Object obj) {
            ExamFavoriteHandler var = (ExamFavoriteHandler) obj;
            // Orders by id through subtraction, negative when this cursor's variable has the
            // smaller id; the argument is a variable, not another cursor.
            return this.variable.id - var.id;
        }
    }

    public PriorityGoal(Cache solver) {
        super(solver);
    }

    @Override
    public final boolean isEmpty() {
        return this.count == 0;
    }

    @Override
    public final ExamFavoriteHandler pickPivot(boolean[] atmostOptionalNotAvailable) {
        int pivotIndex = -1;
        for (int i = 0; i < this.count; i++) {
            // Variables whose id is flagged in the given array are skipped entirely.
            if (!atmostOptionalNotAvailable[this.variables[i].id]) {
                VariableCursor cursor = this.cursor;
                cursor.variable = this.variables[i];
                boolean done;
                if (pivotIndex == -1) {
                    // the highest non-zero coefficient must be negative
                    int j = 8;
                    done = false;
                    while (j >= 0) {
                        if (cursor.variable.coefficients[j] > 0.0f) {
                            break;
                        } else if (cursor.variable.coefficients[j] < 0.0f) {
                            done = true;
                            break;
                        } else {
                            j--;
                        }
                    }
                    // An all-zero vector never qualifies, because the scan runs past index 0 with
                    // done still false.
                    if (done) {
                        pivotIndex = i;
                    }
                } else {
                    // the first differing coefficient from the top must be smaller than the pivot's
                    done = false;
                    ExamFavoriteHandler pivotCandidate = this.variables[pivotIndex];
                    for (int j = 8; j >= 0; j--) {
                        float f = pivotCandidate.coefficients[j];
                        float base = cursor.variable.coefficients[j];
                        // With a pivot of -1 at index 8 and a candidate of -3 there, the candidate
                        // wins, and any winner still leads negative. Equal vectors keep the
                        // earlier pivot.
                        if (base != f) {
                            if (base < f) {
                                done = true;
                            }
                            break;
                        }
                    }
                    if (done) {
                        pivotIndex = i;
                    }
                }
            }
        }
        // null means no eligible variable leads with a negative coefficient.
        if (pivotIndex == -1) {
            return null;
        }
        return this.variables[pivotIndex];
    }

    @Override
    public final void updateFromRow(LinearSystem system, LinearRow row, boolean addToGoal) {
        ExamFavoriteHandler definedVariable = row.variable;
        // Rows without a defined variable leave the goal unchanged.
        if (definedVariable != null) {
            RowVariables variables = row.rowVariables;
            int currentSize = variables.size();
            for (int i = 0; i < currentSize; i++) {
                ExamFavoriteHandler variable = variables.getVariable(i);
                float amount = variables.getValue(i);
                // addToGoal is reset for each entry and ends true only for a variable not yet in
                // the goal, or for one whose nine levels all fell below 0.0001 in magnitude.
                addToGoal = true;
                VariableCursor cursor = this.cursor;
                cursor.variable = variable;
                int j;
                if (variable.inGoal) {
                    for (j = 0; j < 9; j++) {
                        float[] variableValues = cursor.variable.coefficients;
                        // Adds the defined variable's level scaled by this entry's amount, so a
                        // level of 2 with amount -0.5 subtracts 1; near-zero sums are snapped to
                        // zero.
                        variableValues[j] = variableValues[j] + (definedVariable.coefficients[j] * amount);
                        if (Math.abs(cursor.variable.coefficients[j]) < 0.0001f) {
                            cursor.variable.coefficients[j] = 0.0f;
                        } else {
                            addToGoal = false;
                        }
                    }
                    if (addToGoal) {
                        // All nine levels cancelled, so the variable leaves the goal; the reset
                        // below keeps it from being re-added.
                        removeVariable(cursor.variable);
                    }
                    addToGoal = false;
                } else {
                    // A new variable takes the defined variable's levels scaled by amount,
                    // replacing whatever its coefficients held.
                    for (j = 0; j < 9; j++) {
                        if (definedVariable.coefficients[j] != 0.0f) {
                            float value = definedVariable.coefficients[j] * amount;
                            if (Math.abs(value) < 0.0001f) {
                                value = 0.0f;
                            }
                            cursor.variable.coefficients[j] = value;
                        } else {
                            cursor.variable.coefficients[j] = 0.0f;
                        }
                    }
                }
                if (addToGoal) {
                    addVariable(variable);
                }
                // The goal constant absorbs the row constant once per entry, scaled by that
                // entry's amount.
                this.constant += row.constant * amount;
            }
            // The defined variable leaves the goal after substitution; removeVariable does nothing
            // if it was absent.
            removeVariable(definedVariable);
        }
    }

    public final void addVariable(ExamFavoriteHandler variable) {
        // Full arrays double, so the 129th variable grows capacity from 128 to 256, and
        // sortedVariables is reallocated from the grown array.
        if (this.count + 1 > this.variables.length) {
            this.variables = Arrays.copyOf(this.variables, this.variables.length * 2);
            this.sortedVariables = Arrays.copyOf(this.variables, this.variables.length * 2);
        }
        // Appends without checking for an existing entry; updateFromRow only calls this for
        // variables whose inGoal is false.
        this.variables[this.count] = variable;
        this.count++;
        if (this.count > 1 && this.variables[this.count - 1].id > variable.id) {
            for (int i = 0; i < this.count; i++) {
                this.sortedVariables[i] = this.variables[i];
            }
            Arrays.sort(this.sortedVariables, 0, this.count, new VariableComparator());
            for (int i2 = 0; i2 < this.count; i2++) {
                this.variables[i2] = this.sortedVariables[i2];
            }
        }
        // Marks membership and tells the variable it now belongs to this goal.
        variable.inGoal = true;
        variable.addedTo(this);
    }

    public final void removeVariable(ExamFavoriteHandler variable) {
        // Searches by reference; entries after the match shift left one slot in their order, and
        // count shrinks by one.
        for (int i = 0; i < this.count; i++) {
            if (this.variables[i] == variable) {
                int i2 = i;
                while (i2 < this.count - 1) {
                    ExamFavoriteHandler[] shifted = this.variables;
                    ExamFavoriteHandler next = this.variables[i2 + 1];
                    shifted[i2] = next;
                    i2++;
                }
                this.count--;
                variable.inGoal = false;
                return;
            }
        }
    }

    @Override
    public final String toString() {
        String result = "";
        // Prints the constant, then each variable through the shared cursor, which lists its nine
        // levels.
        result = result + " goal -> (" + this.constant + ") : ";
        for (int i = 0; i < this.count; i++) {
            ExamFavoriteHandler v = this.variables[i];
            this.cursor.variable = v;
            result = result + this.cursor + " ";
        }
        return result;
    }
}
