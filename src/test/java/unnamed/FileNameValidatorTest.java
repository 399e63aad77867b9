package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 37: a renamed attachment's name is refused when blank or when it holds a reserved character. */
public class FileNameValidatorTest {

  @Test
  public void refusesBlankNamesAndReservedCharacters() {
    assertTrue(FileNameValidator.INSTANCE.isValidFileName("Hydrant north 2"));
    assertFalse(FileNameValidator.INSTANCE.isValidFileName(null));
    assertFalse(FileNameValidator.INSTANCE.isValidFileName("   "));
    for (String name : new String[] {"a/b", "a\\b", "a*b", "a|b", "a\"b", "a<b", "a>b"}) {
      assertFalse(name, FileNameValidator.INSTANCE.isValidFileName(name));
    }
  }
}
