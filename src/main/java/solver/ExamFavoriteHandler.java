/*
 * Rows are added to this variable's list without duplicates by addedTo, which checks with contains
 * before adding.
 */
package solver;

import java.util.ArrayList;

/**
 * A variable of the solver: the members of constraintlayout's SolverVariable that PriorityGoal uses
 * (the library keeps its goal strengths package-private).
 */
public class ExamFavoriteHandler {
    public int id;
    public boolean inGoal;
    // Goal strength at each of the nine levels; index 8 is the strongest.
    public final float[] coefficients = new float[9];
    // The rows that hold this variable.
    public final ArrayList<LinearRow> rows = new ArrayList<>();

    public final void addedTo(LinearRow row) {
        // contains scans the list, so each add costs time in proportion to the number of rows
        // already held.
        if (!this.rows.contains(row)) {
            this.rows.add(row);
        }
    }
}
