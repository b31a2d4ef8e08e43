/* Stand-in for the platform client API (no registry serves the build this framework calls); see README. */
package com.centit.framework.security.model;

import org.springframework.security.core.session.SessionRegistryImpl;

public class MemorySessionRegistryImpl extends SessionRegistryImpl implements CentitSessionRegistry {
}
