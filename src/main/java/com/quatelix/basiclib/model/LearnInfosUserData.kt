package com.quatelix.basiclib.model

/** A learner's public profile, as the HSK ranking opens it for a user tapped in the list. */
class LearnInfosUserData
