package io.rong.common.translation;

/**
 * A message as the script receives it.
 */
public interface ITranslatedMessage {
}
