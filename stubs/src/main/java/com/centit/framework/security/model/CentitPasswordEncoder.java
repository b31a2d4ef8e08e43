/* Stand-in for the platform client API (no registry serves the build this framework calls); see README. */
package com.centit.framework.security.model;

/** the platform's password encoder; the platform itself checks passwords, so no member is called here */
public interface CentitPasswordEncoder {
}
