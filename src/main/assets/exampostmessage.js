// The courseware page's message script: a placeholder that does nothing.
