<p>uno</p>
