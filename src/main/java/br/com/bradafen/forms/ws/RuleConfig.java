/*
 * Decides visibility, requirement and read-only state for a field, and validates its answer. Each
 * check passes its behaviour and rule set to the shared check, which returns a default, a fixed
 * answer, or the AND of the rule set. Rules read the current values of the sibling fields in the
 * page given as parent. A result can therefore change after any sibling's answer changes, so
 * callers must evaluate again after each change. validate combines the emptiness test with the
 * required and visible checks.
 */
package br.com.bradafen.forms.ws;

import android.content.Context;

import br.com.mtmtecnologia.mobilex.R;

import java.io.Serializable;

/**
 * The rules of a form field: whether it is visible, required and read-only, and whether the
 * revision page shows it. Each behaviour is "Always", "Never", or any other value (such as "Rule"),
 * which follows the matching rule set. The rules read the values of the other fields of the page
 * passed as parent.
 */
public class RuleConfig implements Serializable {

    /**
     * Rules are serialized together with the fields that own them.
     */
    private static final long serialVersionUID = 1L;

    private String visibleBehavior;
    private String requiredBehavior;
    private String readOnlyBehavior;
    /**
     * One set per behaviour. Each is used only when its behaviour is neither empty, "Always" nor
     * "Never".
     */
    private Rule[] visibleRuleSet;
    private Rule[] requiredRuleSet;
    private Rule[] readOnlyRuleSet;
    /**
     * Read by the revision page to decide whether the field is listed.
     */
    private boolean screenRevision;
    /** Rule control ids of the fields whose options depend on this field. */
    private String[] dependencies;

    public String getVisibleBehavior() {
        return visibleBehavior;
    }

    public String getRequiredBehavior() {
        return requiredBehavior;
    }

    public String getReadOnlyBehavior() {
        return readOnlyBehavior;
    }

    public Rule[] getVisibleRuleSet() {
        return visibleRuleSet;
    }

    public boolean isScreenRevision() {
        return screenRevision;
    }

    public void setDependencies(String[] dependencies) {
        this.dependencies = dependencies;
    }

    /** A field without a visible behaviour is visible. */
    public boolean checkVisible(SubFormDTO field, SubFormDTO parent) {
        // field is not consulted: only the page's sibling values affect the result.
        return check(visibleBehavior, visibleRuleSet, parent, true);
    }

    public boolean checkRequired(SubFormDTO field, SubFormDTO parent) {
        // Defaults to false, so a field with no required behaviour is optional.
        return check(requiredBehavior, requiredRuleSet, parent, false);
    }

    public boolean checkReadOnly(SubFormDTO field, SubFormDTO parent) {
        // Defaults to false, so a field is editable unless configured otherwise.
        return check(readOnlyBehavior, readOnlyRuleSet, parent, false);
    }

    /**
     * Returns the error for the field's value, or "" when there is none. An empty value (no entry,
     * a blank first entry or the "Selecione..." placeholder) is an error; with checkRules set, only
     * when the field is required and visible, otherwise the caller weighs those itself.
     */
    public String validate(SubFormDTO field, SubFormDTO parent, Context context, boolean checkRules) {
        String[] value = field.getValue();
        // Only the first entry is tested. For example, ["", "B"] counts as empty, and "  " counts
        // as empty after trim. The placeholder match is case-sensitive.
        boolean empty = value == null || value.length == 0 || value[0] == null
                || value[0].trim().isEmpty() || value[0].equals("Selecione...");
        // With checkRules false, any empty value is an error. With it true, the value must also be
        // required and currently visible: a required field hidden by a rule passes.
        if (empty && (!checkRules || (checkRequired(field, parent) && checkVisible(field, parent)))) {
            return context.getString(R.string.msg_campo_obrigatorio);
        }
        return "";
    }

    private static boolean check(String behavior, Rule[] rules, SubFormDTO parent, boolean byDefault) {
        // Behaviours are matched ignoring case, so "always" and "ALWAYS" both give true.
        if (behavior == null || behavior.isEmpty()) {
            return byDefault;
        }
        if (behavior.equalsIgnoreCase("Always")) {
            return true;
        }
        if (behavior.equalsIgnoreCase("Never")) {
            return false;
        }
        // A rule-based behaviour with no rules falls back to the default instead of failing.
        if (rules == null || rules.length == 0) {
            return byDefault;
        }
        // every rule of the set must hold
        for (Rule rule : rules) {
            // For example, with rules A="Sim" and B="X", the set is true only when both hold. The
            // first failing rule ends the check.
            if (!rule.test(parent)) {
                return false;
            }
        }
        return true;
    }

    /**
     * One condition: the field of the page named by componentOrderLeft (its rule control id,
     * identifier or order) holds the value componentOrderRight, ignoring case; a multiple choice
     * holds it when any of its values does.
     */
    public static class Rule implements Serializable {

        private static final long serialVersionUID = 1L;

        private String componentOrderLeft;
        private String componentOrderRight;

        public String getComponentOrderRight() {
            return componentOrderRight;
        }

        boolean test(SubFormDTO parent) {
            // Any missing part makes the condition false, which hides a rule-visible field and
            // makes a rule-required field optional.
            if (parent == null || parent.getChildren() == null || componentOrderLeft == null || componentOrderRight == null) {
                return false;
            }
            for (SubFormDTO child : parent.getChildren()) {
                if (componentOrderLeft.equalsIgnoreCase(child.getRuleControlId())
                        || componentOrderLeft.equalsIgnoreCase(child.getIdentifier())
                        || componentOrderLeft.equals(String.valueOf(child.getOrder()))) {
                    if (child.getValue() != null) {
                        for (String v : child.getValue()) {
                            // Every entry of a multiple choice is tried. Right "sim" and a value
                            // of ["Não", "Sim"] gives true.
                            if (componentOrderRight.equalsIgnoreCase(v)) {
                                return true;
                            }
                        }
                    }
                    // A matching field without the value fails at once; later children with the
                    // same key are not examined.
                    return false;
                }
            }
            return false;
        }
    }
}
