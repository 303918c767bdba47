/*
 * A single lookup method whose result comes back as a plain Object.
 */
package delegate;

import screen.TemplateSource;

/**
 * Hands out the object that works on behalf of a template source.
 */
public interface DelegateProvider {
    Object getDelegate(TemplateSource templateSource);
}
