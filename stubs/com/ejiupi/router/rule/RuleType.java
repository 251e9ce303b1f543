// Stand-in for the host app's router: kind of a route.
package com.ejiupi.router.rule;

public enum RuleType {
    METHOD, ACTIVITY
}
