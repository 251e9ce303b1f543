// Stand-in for the host app's router: marker of a bundle's service interface.
package com.ejiupi.router;

public interface RouterService {
}
