/*
 * A row counts as empty only when it defines no variable, its constant is exactly 0 and it holds
 * no terms. Subclasses supply pivot choice and substitution over rowVariables.
 */
package solver;

import androidx.constraintlayout.solver.Cache;
import androidx.constraintlayout.solver.LinearSystem;

/**
 * A row of the solver, variable = constant + the sum of value * variable over rowVariables: the
 * members of constraintlayout's ArrayRow that PriorityGoal uses, which the library keeps
 * package-private. Its kinds of row choose their pivot and take in other rows themselves.
 */
public abstract class LinearRow {
    public ExamFavoriteHandler variable;
    public float constant;
    public final RowVariables rowVariables = new RowVariables();

    public LinearRow(Cache cache) {
    }

    public boolean isEmpty() {
        // An exact float comparison: a constant of 1e-9 leaves the row non-empty.
        return this.variable == null && this.constant == 0.0f && this.rowVariables.size() == 0;
    }

    // The variable to pivot on next, never one whose id is flagged in avoid; null if there is none.
    public abstract ExamFavoriteHandler pickPivot(boolean[] avoid);

    // Substitutes row, the definition of row.variable, for that variable in this row.
    public abstract void updateFromRow(LinearSystem system, LinearRow row, boolean addToGoal);
}
